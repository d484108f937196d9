package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.Host;

/** What the main-screen tests read and click: its rows by header, its cards as shown on screen. */
public final class MainScreen {
  private MainScreen() {
  }

  /** Runs the program until `done` holds; the web service and the engine answer on other threads. */
  static void waitFor(Host host, BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      host.settle(50);
      if (done.getAsBoolean()) {
        return;
      }
      Thread.sleep(25);
    }
    fail("the program did not get there in time");
  }

  public static TVMainFragment fragment(Host host) {
    return host.top(TVMainActivity.class).mainFragment;
  }

  /** The headers of the main screen's rows, top to bottom. */
  static List<String> headers(Host host) {
    ObjectAdapter rows = fragment(host).mRowsAdapter;
    List<String> names = new ArrayList<>();
    for (int i = 0; i < rows.size(); i++) {
      names.add(((ListRow) rows.get(i)).getHeaderItem().getName());
    }
    return names;
  }

  /** The row under `header`, or null. */
  public static ListRow row(Host host, String header) {
    ObjectAdapter rows = fragment(host).mRowsAdapter;
    for (int i = 0; i < rows.size(); i++) {
      ListRow row = (ListRow) rows.get(i);
      if (header.equals(row.getHeaderItem().getName())) {
        return row;
      }
    }
    return null;
  }

  /** The row that shows `cards` (one of the fragment's own adapters), or null. */
  public static ListRow rowOf(Host host, ObjectAdapter cards) {
    ObjectAdapter rows = fragment(host).mRowsAdapter;
    for (int i = 0; i < rows.size(); i++) {
      if (rows.get(i) instanceof ListRow && ((ListRow) rows.get(i)).getAdapter() == cards) {
        return (ListRow) rows.get(i);
      }
    }
    return null;
  }

  static List<Object> items(ListRow row) {
    List<Object> items = new ArrayList<>();
    for (int i = 0; i < row.getAdapter().size(); i++) {
      items.add(row.getAdapter().get(i));
    }
    return items;
  }

  /** The card view showing `item` (its presenter's view); its row is moved to (as the D-pad does) when not on screen. */
  static View card(Host host, ListRow row, Object item) {
    View card = find(fragment(host).getView(), item);
    if (card == null) {
      fragment(host).setSelectedPosition(fragment(host).mRowsAdapter.indexOf(row), false);
      host.settle();
      card = find(fragment(host).getView(), item);
    }
    assertNotNull("no card on screen for " + item, card);
    return card;
  }

  /** Clicks the card that shows `item` in `row`. */
  static void click(Host host, ListRow row, Object item) {
    card(host, row, item).performClick();
    host.settle();
  }

  /** The presenter's view of `item` under `view` (a leanback row's card), or null. */
  static View find(View view, Object item) {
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
