package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;

/** A start with the Internet Lock on (passcode kept from an earlier run) asks for the passcode before the main screen builds its rows. */
@RunWith(RobolectricTestRunner.class)
public class LockedStartJobTest {
  @Test
  public void lockedStartAsksForThePasscodeFirst() {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("internet_lock_passcode", "2468").commit();

    Host host = Host.launch(null);
    assertEquals(Arrays.asList("AdsActivity", "DispatcherActivity", "ClassicTVActivity", "TVMainActivity",
        "TVEnterPasscodeActivity"), host.shown);
    assertEquals(TVEnterPasscodeActivity.REQUEST_UNLOCK, host.top(TVEnterPasscodeActivity.class).request);

    Passcode.type(host, "2468");
    TVMainActivity main = host.top(TVMainActivity.class);
    assertEquals("Lock Now | Internet Lock | Overscan Fix | Ad Blocker | Subscription | About", SettingsScreens.cards(host));
    assertTrue(main.mainFragment.mRowsAdapter.size() > 2);
  }
}
