package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;

import stubs.host.Host;
import unnamed.TabManager;

/** What the browsing-menu tests do: open the menu as the user does, press its buttons, read it. */
final class BrowsingMenu {
  private BrowsingMenu() {
  }

  /** One Back press in the browser; the menu opens after the 500 ms the controller waits. */
  static TVBrowsingMenuView open(Host host) {
    host.back();
    host.settle(500);
    return view(host);
  }

  static TVBrowsingMenuView view(Host host) {
    TVBrowsingMenuActivity menu = host.top(TVBrowsingMenuActivity.class);
    return (TVBrowsingMenuView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
  }

  /**
   * Clicks (or long-clicks) a button of the open menu and returns the "ResultAction" code the menu
   * finished with; the program then runs on past the 500 ms that most actions wait.
   */
  static int press(Host host, View button, boolean longPress) {
    TVBrowsingMenuActivity menu = host.top(TVBrowsingMenuActivity.class);
    if (longPress) {
      button.performLongClick();
    } else {
      button.performClick();
    }
    assertEquals(-1, shadowOf(menu).getResultCode());
    Intent result = shadowOf(menu).getResultIntent();
    host.settle();
    host.settle(600);
    return result.getIntExtra("ResultAction", 0);
  }

  static int press(Host host, View button) {
    return press(host, button, false);
  }

  static String text(TVBrowsingMenuView menu, int id) {
    return ((TextView) menu.rootView.findViewById(id)).getText().toString();
  }

  /** From the browser: Back twice to the main screen, whose first "Video" card opens in a second tab. */
  static void openSecondTab(Host host) throws InterruptedException {
    host.back();
    host.back();
    MainScreen.waitFor(host, () -> MainScreen.row(host, "Video") != null);
    ListRow video = MainScreen.row(host, "Video");
    MainScreen.click(host, video, video.getAdapter().get(0));
    MainScreen.waitFor(host, () -> TabManager.instance.tabs.size() == 2);
  }

  /** The card view of the tabs row that shows `page`, or null. */
  static View tabCard(TVBrowsingMenuView menu, Object page) {
    return MainScreen.find(menu.tabsFragment.getView(), page);
  }
}
