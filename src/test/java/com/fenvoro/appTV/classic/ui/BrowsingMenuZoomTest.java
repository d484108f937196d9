package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenvoro.appTV.classic.ClassicTVActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.engine.NativeCalls;
import stubs.host.Host;
import stubs.service.ServiceStandIn;

/**
 * The menu's zoom button opens the zoom panel with the page's zoom (PuffinPage.gzf) in percent;
 * zoom in and out change the page's zoom factor in steps of ten percent (szf); Back closes the
 * panel first and only a second Back closes the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingMenuZoomTest {
  @Test
  public void zoomPanelChangesThePageZoomAndBackClosesItFirst() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch("http://example.com/");
    NativeCalls.clear();

    TVBrowsingMenuView menu = BrowsingMenu.open(host);
    assertEquals("100%", menu.zoomText.getText().toString());
    assertEquals(View.GONE, menu.zoomArea.getVisibility());
    menu.zoomButton.performClick();
    host.settle();
    assertEquals(View.VISIBLE, menu.zoomArea.getVisibility());
    assertTrue(menu.zoomInButton.isFocused());

    menu.zoomInButton.performClick();
    assertEquals("110%", menu.zoomText.getText().toString());
    menu.zoomOutButton.performClick();
    menu.zoomOutButton.performClick();
    assertEquals("90%", menu.zoomText.getText().toString());
    assertEquals(Arrays.asList("PuffinPage.szf(1.1)", "PuffinPage.szf(1)", "PuffinPage.szf(0.9)"),
        NativeCalls.of("PuffinPage.szf"));

    host.back();
    host.top(TVBrowsingMenuActivity.class);
    assertEquals(View.GONE, menu.zoomArea.getVisibility());
    assertTrue(menu.zoomButton.isFocused());
    host.back();
    host.top(ClassicTVActivity.class);

    menu = BrowsingMenu.open(host);
    assertEquals("90%", menu.zoomText.getText().toString());
  }
}
