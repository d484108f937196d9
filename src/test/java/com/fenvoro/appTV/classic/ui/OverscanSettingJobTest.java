package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;
import unnamed.TabManager;

/** "Overscan Fix" opens its guided step; the choice is saved, the browser's page keeps a margin, and the next visit shows it. */
@RunWith(RobolectricTestRunner.class)
public class OverscanSettingJobTest {
  @Test
  public void overscanChoiceIsSavedAppliedAndShownNextTime() {
    Host host = Host.launch(null);
    View page = TabManager.instance.controller.screenOverlay.activity.browserContainer;
    assertEquals(0, page.getPaddingLeft());

    SettingsScreens.click(host, "Overscan Fix");
    assertEquals("OverscanFixSettings", host.top(TVSettingsActivity.class).getIntent().getAction());
    assertEquals(1, SettingsScreens.step(host).getSelectedActionPosition());
    SettingsScreens.choose(host, 1);

    host.top(TVMainActivity.class);
    assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .getBoolean("overscan_fix", false));
    int width = page.getResources().getDisplayMetrics().widthPixels;
    assertEquals(width * 5 / 100, page.getPaddingLeft());

    SettingsScreens.click(host, "Overscan Fix");
    assertEquals(0, SettingsScreens.step(host).getSelectedActionPosition());
  }
}
