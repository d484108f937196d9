package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import com.fenvoro.lemonade.PuffinPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.TabManager;

/**
 * The menu's main-screen button (result 5) opens the main screen over the browser; the tab stays.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingMenuMainScreenJobTest {
  @Test
  public void mainScreenButtonOpensTheMainScreen() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch("http://example.com/");
    PuffinPage page = TabManager.instance.getCurrentPage();

    TVBrowsingMenuView menu = BrowsingMenu.open(host);
    assertEquals(5, BrowsingMenu.press(host, menu.homeButton));

    host.top(TVMainActivity.class);
    assertEquals("TVMainActivity", host.shown.get(host.shown.size() - 1));
    assertEquals(1, TabManager.instance.tabs.size());
    assertEquals(page, TabManager.instance.getCurrentPage());
  }
}
