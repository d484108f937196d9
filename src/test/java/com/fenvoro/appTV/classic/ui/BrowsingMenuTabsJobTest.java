package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.lemonade.PuffinPage;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.PageCardView;
import unnamed.TabManager;

/**
 * With two tabs the menu's tabs row shows a card for each page; a card opens the page menu:
 * "Switch to tab" shows that page and closes the menu, "Close tab" closes that tab, leaves the
 * other and hides the row (one tab is nothing to switch to).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BrowsingMenuTabsJobTest {
  @Test
  public void tabsRowListsBothTabsAndClosingOneLeavesTheOther() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch("http://example.com/");
    PuffinPage first = TabManager.instance.getCurrentPage();
    BrowsingMenu.openSecondTab(host);
    PuffinPage second = TabManager.instance.getCurrentPage();

    TVBrowsingMenuView menu = BrowsingMenu.open(host);
    assertEquals(View.VISIBLE, menu.tabsFragmentContainer.getVisibility());
    assertEquals(Arrays.asList(first, second), menu.rowsAdapter.unmodifiableList());
    PageCardView card = (PageCardView) BrowsingMenu.tabCard(menu, first);
    assertNotNull(card);
    assertEquals("example.com", card.getTitleText().toString());
    assertEquals("http://example.com/", card.getContentText().toString());
    assertNotNull(BrowsingMenu.tabCard(menu, second));

    card.performClick();
    host.settle();
    AlertDialog pageMenu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    pageMenu.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    host.settle();
    host.top(ClassicTVActivity.class);
    assertEquals(first, TabManager.instance.getCurrentPage());
    assertEquals(2, TabManager.instance.tabs.size());

    menu = BrowsingMenu.open(host);
    BrowsingMenu.tabCard(menu, second).performClick();
    host.settle();
    pageMenu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    pageMenu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    host.settle();
    assertEquals(1, TabManager.instance.tabs.size());
    assertEquals(first, TabManager.instance.getCurrentPage());
    assertEquals(View.GONE, menu.tabsFragmentContainer.getVisibility());
    host.back();
    host.top(ClassicTVActivity.class);
    assertEquals(first, TabManager.instance.getCurrentPage());
    assertEquals("http://example.com/", first.url);
  }
}
