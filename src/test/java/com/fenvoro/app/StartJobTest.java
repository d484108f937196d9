package com.fenvoro.app;

import static org.junit.Assert.assertEquals;

import com.fenvoro.appTV.classic.ui.TVMainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import unnamed.TabManager;

/** With no URL the launcher goes through the dispatcher and the browser to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
  @Test
  public void launcherWithoutUrlEndsOnTheMainScreen() {
    Host host = Host.launch(null);

    assertEquals(Arrays.asList("AdsActivity", "DispatcherActivity", "ClassicTVActivity",
        "TVMainActivity"), host.shown);
    host.top(TVMainActivity.class);
    assertEquals(0, TabManager.instance.tabs.size());
  }
}
