package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.lemonade.PuffinPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.TabManager;

/**
 * The menu's Back (result 1) and Next (result 2) go where the engine's history says. A second URL
 * opened from the main screen comes in a new tab (TvBrowserController.loadUrl), with no history
 * before it: Back closes that tab and shows the first page again. Inside one page, history comes
 * from the page's own navigations (a link followed in the page: the engine's load, PuffinPage.b);
 * there Back and Next move through it and the menu enables Next only while the engine reports a
 * page ahead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BrowsingMenuBackNextJobTest {
  @Test
  public void backAndNextFollowTheEnginesHistory() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch("http://example.com/");
    PuffinPage first = TabManager.instance.getCurrentPage();
    BrowsingMenu.openSecondTab(host);
    host.settle();
    host.top(ClassicTVActivity.class);
    assertEquals("http://video.example.com/", TabManager.instance.getCurrentPage().url);

    TVBrowsingMenuView menu = BrowsingMenu.open(host);
    assertEquals("http://video.example.com/", menu.pageUrlView.getText().toString());
    assertTrue(menu.backButton.isEnabled());
    assertFalse(menu.nextButton.isEnabled());
    assertEquals(1, BrowsingMenu.press(host, menu.backButton));
    assertEquals(1, TabManager.instance.tabs.size());
    assertEquals(first, TabManager.instance.getCurrentPage());

    first.b("http://example.com/next");
    host.settle();
    assertEquals("http://example.com/next", first.url);
    menu = BrowsingMenu.open(host);
    assertFalse(menu.nextButton.isEnabled());
    assertEquals(1, BrowsingMenu.press(host, menu.backButton));
    assertEquals("http://example.com/", first.url);
    assertEquals(1, TabManager.instance.tabs.size());

    menu = BrowsingMenu.open(host);
    assertEquals("http://example.com/", menu.pageUrlView.getText().toString());
    assertTrue(menu.nextButton.isEnabled());
    assertEquals(2, BrowsingMenu.press(host, menu.nextButton));
    assertEquals("http://example.com/next", first.url);
    assertEquals(1, TabManager.instance.getCurrentTab().navigationHistory.mCurrentIndex);
    menu = BrowsingMenu.open(host);
    assertEquals("http://example.com/next", menu.pageUrlView.getText().toString());
    assertFalse(menu.nextButton.isEnabled());
  }
}
