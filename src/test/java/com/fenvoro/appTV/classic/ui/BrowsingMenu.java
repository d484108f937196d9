package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.recyclerview.widget.RecyclerView;

import stubs.host.Host;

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

  /** The card view of the tabs row that shows `page`, or null. */
  static View tabCard(TVBrowsingMenuView menu, Object page) {
    return find(menu.tabsFragment.getView(), page);
  }

  private static View find(View view, Object item) {
    if (view.getParent() instanceof RecyclerView) {
      RecyclerView.ViewHolder holder = ((RecyclerView) view.getParent()).getChildViewHolder(view);
      if (holder instanceof ItemBridgeAdapter.ViewHolder
          && ((ItemBridgeAdapter.ViewHolder) holder).getItem() == item) {
        return ((ItemBridgeAdapter.ViewHolder) holder).getViewHolder().view;
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), item);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
