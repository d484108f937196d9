package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import com.fenvoro.appTV.classic.ClassicTVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.TabManager;

/**
 * One Back press in the browser opens the browsing menu (request 12) once the 500 ms left for a
 * second press are over; Back in the menu closes it and changes nothing; two presses open the main
 * screen and no menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingMenuOpenJobTest {
  @Test
  public void oneBackOpensTheMenuTwoOpenTheMainScreen() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch("http://example.com/");

    host.back();
    host.settle(499);
    host.top(ClassicTVActivity.class);
    host.settle(1);
    TVBrowsingMenuView menu = BrowsingMenu.view(host);
    assertEquals("example.com", menu.pageTitleView.getText().toString());
    assertEquals("http://example.com/", menu.pageUrlView.getText().toString());

    host.back();
    host.top(ClassicTVActivity.class);
    assertEquals(1, TabManager.instance.tabs.size());
    assertEquals("http://example.com/", TabManager.instance.getCurrentPage().url);

    int shown = host.shown.size();
    host.back();
    host.back();
    host.settle(1000);
    host.top(TVMainActivity.class);
    assertEquals("[TVMainActivity]", host.shown.subList(shown, host.shown.size()).toString());
    assertEquals(1, TabManager.instance.tabs.size());
  }
}
