package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.fenvoro.lemonade.BrowserClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;

/** "Ad Blocker" opens its guided step; the choice is saved, the one BrowserClient reloads it for the engine, and the next visit shows it. */
@RunWith(RobolectricTestRunner.class)
public class AdBlockerSettingJobTest {
  @Test
  public void adBlockerChoiceReachesTheBrowserClientAndIsShownNextTime() {
    Host host = Host.launch(null);
    assertFalse(BrowserClient.sInstance.getAdBlockerSettingNativeCallback());

    SettingsScreens.click(host, "Ad Blocker");
    assertEquals("AdBlockerSettings", host.top(TVSettingsActivity.class).getIntent().getAction());
    assertEquals(1, SettingsScreens.step(host).getSelectedActionPosition());
    SettingsScreens.choose(host, 1);

    host.top(TVMainActivity.class);
    assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .getBoolean("enable_ad_blocker", false));
    assertTrue(BrowserClient.sInstance.getAdBlockerSettingNativeCallback());

    SettingsScreens.click(host, "Ad Blocker");
    assertEquals(0, SettingsScreens.step(host).getSelectedActionPosition());
    SettingsScreens.choose(host, 0);
    assertFalse(BrowserClient.sInstance.getAdBlockerSettingNativeCallback());
  }
}
