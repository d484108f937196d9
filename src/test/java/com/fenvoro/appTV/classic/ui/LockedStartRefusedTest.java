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
import unnamed.Analytics;

/**
 * Leaving the passcode screen of a locked start with Back closes the main screen (finishAffinity:
 * on a device the whole task; the host closes that activity only, and the browser below opens the
 * main screen again, which asks again): the rows are never shown without the passcode.
 */
@RunWith(RobolectricTestRunner.class)
public class LockedStartRefusedTest {
  @Test
  public void backOnTheLockedStartClosesTheMainScreen() {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("internet_lock_passcode", "2468").commit();
    Host host = Host.launch(null);
    host.top(TVEnterPasscodeActivity.class);
    int shown = host.shown.size();

    host.back();
    assertEquals(Arrays.asList("<TVMainActivity", "<ClassicTVActivity"), host.shown.subList(shown, shown + 2));
    assertTrue(Analytics.needsPasscode());
    host.top(TVEnterPasscodeActivity.class);
  }
}
