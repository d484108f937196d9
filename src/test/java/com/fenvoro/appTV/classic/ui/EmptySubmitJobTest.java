package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.SuggestionStore;
import unnamed.TabManager;

/**
 * Submitting the search bar with nothing in it (or only spaces) changes nothing: the screen stays
 * with no rows, no query is kept, no page opens; Back returns to the main screen as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptySubmitJobTest {
  @Test
  public void anEmptySubmitChangesNothing() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch(null);
    SearchScreen.openFromMainScreen(host);
    TVSearchFragment search = SearchScreen.fragment(host);

    search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    host.settle(1000);
    SearchScreen.type(host, "   ");
    search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    host.settle(1000);

    host.top(TVSearchActivity.class);
    assertEquals(Collections.emptyList(), SearchScreen.rows(host));
    assertEquals(Collections.emptyList(), SuggestionStore.getInstance().suggestions);
    assertEquals(0, TabManager.instance.tabs.size());
    host.back();
    host.top(TVMainActivity.class);
    assertEquals(0, TabManager.instance.tabs.size());
  }
}
