package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.recyclerview.widget.RecyclerView;

import stubs.host.Host;

/** What the settings-row tests do as the user: click a card of the main screen's settings row, pick a guided-step choice. */
final class SettingsScreens {
  private SettingsScreens() {
  }

  /** The settings row of the main screen on top. */
  static ListRow settingsRow(Host host) {
    ListRow row = MainScreen.rowOf(host, MainScreen.fragment(host).mSettingsRow);
    assertNotNull("the main screen has no settings row", row);
    return row;
  }

  /** Cards of the settings row, as labels. */
  static String cards(Host host) {
    ObjectAdapter cards = settingsRow(host).getAdapter();
    StringBuilder labels = new StringBuilder();
    for (int i = 0; i < cards.size(); i++) {
      labels.append(i == 0 ? "" : " | ").append(cards.get(i));
    }
    return labels.toString();
  }

  /** Clicks the card of the settings row that shows this label. */
  static void click(Host host, String label) {
    ListRow row = settingsRow(host);
    ObjectAdapter cards = row.getAdapter();
    for (int i = 0; i < cards.size(); i++) {
      if (label.equals(cards.get(i))) {
        // moves to the card first, as the D-pad does: cards right of the screen are not laid out
        TVMainFragment fragment = host.top(TVMainActivity.class).mainFragment;
        fragment.setSelectedPosition(fragment.mRowsAdapter.indexOf(row), false,
            new ListRowPresenter.SelectItemViewHolderTask(i));
        host.settle();
        MainScreen.click(host, row, cards.get(i));
        return;
      }
    }
    throw new AssertionError("no card \"" + label + "\" in the settings row: " + cards(host));
  }

  /** The guided step the settings screen on top shows. */
  static GuidedStepFragment step(Host host) {
    GuidedStepFragment step = GuidedStepFragment.getCurrentGuidedStepFragment(
        host.top(TVSettingsActivity.class).getFragmentManager());
    assertNotNull("the settings screen shows no guided step", step);
    return step;
  }

  /** Clicks the choice with this id on the settings screen on top. */
  static void choose(Host host, long id) {
    GuidedStepFragment step = step(host);
    int position = step.findActionPositionById(id);
    assertTrue("no choice " + id, position >= 0);
    RecyclerView.ViewHolder holder = step.getGuidedActionsStylist().getActionsGridView()
        .findViewHolderForAdapterPosition(position);
    assertNotNull("choice " + id + " is not shown", holder);
    View view = holder.itemView;
    assertTrue(view.performClick());
    host.settle();
  }
}
