package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.fenvoro.appTV.utils.searchsuggestion.UrlSuggestion;
import com.fenvoro.puffinTV.R;

import java.util.ArrayList;
import java.util.List;

import stubs.host.Host;

/** What the search-screen tests do as the user: open the screen, type, read the rows, pick one. */
final class SearchScreen {
  private SearchScreen() {
  }

  static TVSearchFragment fragment(Host host) {
    return host.top(TVSearchActivity.class).searchFragment;
  }

  /** From the main screen: clicks the "Enter URL" card of the start-page row. */
  static void openFromMainScreen(Host host) {
    MainScreen.click(host, MainScreen.row(host, "Start Page"), "Enter URL");
    host.settle(500);
  }

  /** From the browser: Back opens the browsing menu, its search button the search screen. */
  static void openFromBrowser(Host host) {
    host.back();
    host.settle(600);
    host.top(TVBrowsingMenuActivity.class).findViewById(R.id.browsing_menu_btn_search).performClick();
    host.settle();
    host.settle(600);
  }

  /** Types `text` into the search bar (replacing what it holds) and waits for the rows it gives. */
  static void type(Host host, String text) throws InterruptedException {
    TVSearchFragment fragment = fragment(host);
    fragment.searchEditText.setText(text);
    String query = text.trim();
    MainScreen.waitFor(host, () -> query.isEmpty() ? fragment.currentAdapter == fragment.searchAdapter
        : !rows(host).isEmpty() && rows(host).get(0).equals(query));
    host.settle(100);
  }

  /** The text of each result row, top to bottom, as its card shows it. */
  static List<String> rows(Host host) {
    ObjectAdapter rows = fragment(host).rowsAdapter;
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < rows.size(); i++) {
      Object item = ((ListRow) rows.get(i)).getAdapter().get(0);
      if (item instanceof UrlSuggestion) {
        UrlSuggestion suggestion = (UrlSuggestion) item;
        texts.add(suggestion.keyword.isEmpty() ? suggestion.url : suggestion.keyword);
      } else {
        texts.add(String.valueOf(item));
      }
    }
    return texts;
  }

  /** Clicks the card of result row `index` (rows below the screen are scrolled to first). */
  static void pick(Host host, int index) {
    TVSearchFragment fragment = fragment(host);
    Object item = ((ListRow) fragment.rowsAdapter.get(index)).getAdapter().get(0);
    View card = MainScreen.find(fragment.rowsFragment.getView(), item);
    if (card == null) {
      fragment.rowsFragment.setSelectedPosition(index, false);
      host.settle();
      card = MainScreen.find(fragment.rowsFragment.getView(), item);
    }
    assertNotNull("no card on screen for row " + index, card);
    card.performClick();
    host.settle();
    host.settle(600);
  }
}
