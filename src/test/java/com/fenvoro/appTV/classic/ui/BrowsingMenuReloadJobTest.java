package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.lemonade.NavigationHistoryInfo;
import com.fenvoro.lemonade.PuffinPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.engine.NativeCalls;
import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.TabManager;

/**
 * The menu's reload (result 3) asks the engine to reload the page it shows; the engine loads the
 * same URL again and reports it (a new navigation history report with the same single entry), in
 * the same tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingMenuReloadJobTest {
  @Test
  public void reloadLoadsTheSameUrlAgain() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch("http://example.com/article");
    PuffinPage page = TabManager.instance.getCurrentPage();
    Tab tab = TabManager.instance.getCurrentTab();
    NavigationHistoryInfo before = tab.navigationHistory;
    NativeCalls.clear();

    TVBrowsingMenuView menu = BrowsingMenu.open(host);
    assertEquals(3, BrowsingMenu.press(host, menu.reloadButton));

    assertEquals(1, NativeCalls.of("PuffinPage.e").size());
    assertEquals(0, NativeCalls.of("PuffinPage.b").size());
    assertNotSame(before, tab.navigationHistory);
    assertArrayEquals(new String[] {"http://example.com/article"}, tab.navigationHistory.mUrl);
    assertEquals(0, tab.navigationHistory.mCurrentIndex);
    assertEquals("http://example.com/article", page.url);
    assertEquals(page, TabManager.instance.getCurrentPage());
    assertEquals(1, TabManager.instance.tabs.size());
  }
}
