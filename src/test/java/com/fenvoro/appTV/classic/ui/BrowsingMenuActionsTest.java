package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.engine.NativeCalls;
import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.TabManager;

/**
 * Every other button of the browsing menu returns its code and TVBrowserController.onActivityResult
 * (request 12) carries it out: fullscreen video (7) and video controls (19) with no video on the
 * page, desktop/mobile mode (8, next held), mouse/scrolling mode (9, 18 held), keyboard (12), keep
 * screen on (10, keyboard held) until the next page starts, reconnect (16, home held), delete from
 * the push list (11), search (6), the URL (17), and Back held (1).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingMenuActionsTest {
  @Test
  public void eachButtonReturnsItsCodeAndTheControllerActs() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch("http://example.com/");
    ClassicTVActivity browser = host.top(ClassicTVActivity.class);
    PuffinPage page = TabManager.instance.getCurrentPage();

    assertEquals(7, BrowsingMenu.press(host, BrowsingMenu.open(host).fullscreenButton));
    assertEquals("No video detected", ShadowToast.getTextOfLatestToast());
    ShadowToast.reset();
    assertEquals(19, BrowsingMenu.press(host, BrowsingMenu.open(host).mediaControllerButton));
    assertEquals("No video detected", ShadowToast.getTextOfLatestToast());

    NativeCalls.clear();
    assertEquals(8, BrowsingMenu.press(host, BrowsingMenu.open(host).nextButton, true));
    assertEquals("Switched to browse mode: desktop", ShadowToast.getTextOfLatestToast());
    assertEquals(8, BrowsingMenu.press(host, BrowsingMenu.open(host).nextButton, true));
    assertEquals("Switched to browse mode: mobile", ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("PuffinPage.nsbm(2)", "PuffinPage.nsbm(1)"), NativeCalls.of("PuffinPage.nsbm"));
    assertEquals(1, page.pageMode);

    TVBrowsingMenuView menu = BrowsingMenu.open(host);
    assertEquals("Scrolling Mode", BrowsingMenu.text(menu, R.id.browsing_menu_btn_mouse_mode_label));
    assertEquals(9, BrowsingMenu.press(host, menu.mouseModeButton));
    assertEquals(3, browser.browserController.getControlMode());
    menu = BrowsingMenu.open(host);
    assertEquals("Mouse Mode", BrowsingMenu.text(menu, R.id.browsing_menu_btn_mouse_mode_label));
    assertEquals(9, BrowsingMenu.press(host, menu.mouseModeButton));
    assertEquals(1, browser.browserController.getControlMode());
    assertEquals(18, BrowsingMenu.press(host, BrowsingMenu.open(host).mouseModeButton, true));
    assertEquals(3, browser.browserController.getControlMode());

    InputMethodManager input = (InputMethodManager) browser.getSystemService(Context.INPUT_METHOD_SERVICE);
    assertFalse(shadowOf(input).isSoftInputVisible());
    assertEquals(12, BrowsingMenu.press(host, BrowsingMenu.open(host).openKeyboardButton));
    assertTrue(shadowOf(input).isSoftInputVisible());

    int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    assertEquals(10, BrowsingMenu.press(host, BrowsingMenu.open(host).openKeyboardButton, true));
    assertEquals(keepOn, browser.getWindow().getAttributes().flags & keepOn);
    assertEquals("The screen stays on until the next page starts", ShadowToast.getTextOfLatestToast());
    assertEquals(3, BrowsingMenu.press(host, BrowsingMenu.open(host).reloadButton));
    assertEquals(0, browser.getWindow().getAttributes().flags & keepOn);
    assertEquals("Keep screen on cleared", ShadowToast.getTextOfLatestToast());

    NativeCalls.clear();
    assertEquals(16, BrowsingMenu.press(host, BrowsingMenu.open(host).homeButton, true));
    assertEquals("Reconnecting…", ShadowToast.getTextOfLatestToast());
    assertEquals(1, NativeCalls.of("BrowserClient.orc").size());

    menu = BrowsingMenu.open(host);
    assertEquals(View.GONE, menu.rootView.findViewById(R.id.browsing_menu_btn_container_delete_from_push_list).getVisibility());
    assertEquals(11, BrowsingMenu.press(host, menu.deleteFromPushListButton));

    assertEquals(6, BrowsingMenu.press(host, BrowsingMenu.open(host).searchButton));
    TVSearchActivity search = host.top(TVSearchActivity.class);
    assertNull(search.getIntent().getStringExtra("ExtraDefaultUrl"));
    host.back();
    host.top(ClassicTVActivity.class);
    assertEquals(17, BrowsingMenu.press(host, BrowsingMenu.open(host).pageUrlView));
    search = host.top(TVSearchActivity.class);
    assertEquals("http://example.com/", search.getIntent().getStringExtra("ExtraDefaultUrl"));
    host.back();
    host.top(ClassicTVActivity.class);

    assertEquals(1, BrowsingMenu.press(host, BrowsingMenu.open(host).backButton, true));
    assertEquals("Closing tab", ShadowToast.getTextOfLatestToast());
    assertEquals(0, TabManager.instance.tabs.size());
  }
}
