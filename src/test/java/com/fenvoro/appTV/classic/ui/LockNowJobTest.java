package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import unnamed.Analytics;

/** With a passcode set, "Lock Now" locks: a wrong passcode keeps the passcode screen, the right one returns RESULT_OK to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LockNowJobTest {
  @Test
  public void lockNowNeedsTheRightPasscode() {
    Host host = Host.launch(null);
    SettingsScreens.click(host, "Internet Lock");
    SettingsScreens.choose(host, 1);
    Passcode.type(host, "2468");
    Passcode.type(host, "2468");

    SettingsScreens.click(host, "Lock Now");
    TVEnterPasscodeActivity passcode = host.top(TVEnterPasscodeActivity.class);
    assertEquals(TVEnterPasscodeActivity.REQUEST_UNLOCK, passcode.request);
    assertTrue(Analytics.needsPasscode());
    // D-pad centre on the passcode field opens the keyboard (Robolectric reports the focused view
    // only when told, the device's part)
    Shadows.shadowOf(passcode).setCurrentFocus(passcode.passcodeEdit);
    host.press(KeyEvent.KEYCODE_DPAD_CENTER);
    assertTrue(Shadows.shadowOf((InputMethodManager) passcode.getSystemService(Context.INPUT_METHOD_SERVICE))
        .isSoftInputVisible());

    Passcode.type(host, "1111");
    host.top(TVEnterPasscodeActivity.class);
    assertEquals(passcode.getString(com.fenvoro.puffinTV.R.string.tv_passcode_wrong), ShadowToast.getTextOfLatestToast());
    assertTrue(Analytics.needsPasscode());

    Passcode.type(host, "2468");
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(passcode).getResultCode());
    host.top(TVMainActivity.class);
    assertEquals("Lock Now | Internet Lock | Overscan Fix | Ad Blocker | Subscription | About", SettingsScreens.cards(host));
  }
}
