package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvoro.appTV.classic.ClassicTVActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import unnamed.TabManager;

/**
 * From the browser (browsing menu, search: result action 6) the search screen opens for request
 * 801; a URL typed there and picked comes back as "ResultQuery" and the browser's controller loads
 * it (TVBrowserController.onActivityResult case 801, in a new tab half a second later).
 */
@RunWith(RobolectricTestRunner.class)
public class EnterUrlJobTest {
  @Test
  public void urlTypedOnTheSearchScreenLoadsInTheBrowser() throws Exception {
    Host host = Host.launch("http://news.example.org/today");

    SearchScreen.openFromBrowser(host);
    TVSearchActivity screen = host.top(TVSearchActivity.class);
    assertTrue(screen.getIntent().getBooleanExtra("ExtraFromUrlBar", false));
    SearchScreen.type(host, "weather.example.com/paris");
    assertEquals("weather.example.com/paris", SearchScreen.rows(host).get(0));
    SearchScreen.pick(host, 0);

    host.top(ClassicTVActivity.class);
    assertEquals(Arrays.asList("TVSearchActivity", "<ClassicTVActivity"),
        host.shown.subList(host.shown.size() - 2, host.shown.size()));
    assertEquals(2, TabManager.instance.tabs.size());
    assertEquals("http://weather.example.com/paris", TabManager.instance.getCurrentPage().url);
    assertEquals("weather.example.com", TabManager.instance.getCurrentPage().title);
  }
}
