package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import unnamed.Analytics;

/**
 * "Internet Lock" hands the choice back to the main screen, which opens the passcode screen to set
 * one (typed twice); "Lock Now" then shows, the next visit offers to change it (after the unlock
 * that the visit made due), and "Off" clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetLockJobTest {
  @Test
  public void turningTheLockOnSetsAPasscodeAndOffClearsIt() {
    Host host = Host.launch(null);
    assertEquals("Internet Lock | Overscan Fix | Ad Blocker | Subscription | About", SettingsScreens.cards(host));

    SettingsScreens.click(host, "Internet Lock");
    assertEquals("InternetLockSettings", host.top(TVSettingsActivity.class).getIntent().getAction());
    assertEquals(1, SettingsScreens.step(host).getSelectedActionPosition());
    SettingsScreens.choose(host, 1);

    // the main screen got ExtraResultSelectedID 1 and asks for a new passcode, twice
    TVEnterPasscodeActivity passcode = host.top(TVEnterPasscodeActivity.class);
    assertEquals(TVEnterPasscodeActivity.REQUEST_SET_PASSCODE, passcode.request);
    Passcode.type(host, "1357");
    Passcode.type(host, "9999");
    assertEquals(passcode.getString(com.fenvoro.puffinTV.R.string.tv_passcode_mismatch), ShadowToast.getTextOfLatestToast());
    assertFalse(Analytics.hasPasscode());
    Passcode.type(host, "2468");
    Passcode.type(host, "2468");

    host.top(TVMainActivity.class);
    assertTrue(Analytics.hasPasscode());
    assertEquals("Lock Now | Internet Lock | Overscan Fix | Ad Blocker | Subscription | About", SettingsScreens.cards(host));

    // "Change Passcode": the settings visit engaged the lock, so the old passcode unlocks first
    SettingsScreens.click(host, "Internet Lock");
    assertEquals(0, SettingsScreens.step(host).getSelectedActionPosition());
    assertEquals("Change Passcode", SettingsScreens.step(host).getActions().get(0).getTitle().toString());
    SettingsScreens.choose(host, 1);
    assertEquals(TVEnterPasscodeActivity.REQUEST_UNLOCK, host.top(TVEnterPasscodeActivity.class).request);
    Passcode.type(host, "2468");
    assertEquals(TVEnterPasscodeActivity.REQUEST_SET_PASSCODE, host.top(TVEnterPasscodeActivity.class).request);
    Passcode.type(host, "1111");
    Passcode.type(host, "1111");
    host.top(TVMainActivity.class);
    assertTrue(Analytics.checkPasscode("1111"));

    SettingsScreens.click(host, "Internet Lock");
    SettingsScreens.choose(host, 0);

    host.top(TVMainActivity.class);
    assertFalse(Analytics.hasPasscode());
    assertEquals("Internet Lock | Overscan Fix | Ad Blocker | Subscription | About", SettingsScreens.cards(host));
  }
}
