package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import java.util.Arrays;

import com.fenvoro.lemonade.BrowserClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.SuggestionStore;
import unnamed.TabManager;

/**
 * Rules under the search jobs: the empty search screen lists only the 5 newest earlier queries;
 * an earlier query picked there is searched again with the search template the settings hold
 * ({keywords} form-encoded as UTF-8) and moves to the front of the earlier queries.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
  @Test
  public void fiveNewestEarlierQueriesAndTheSettingsSearchTemplate() throws Exception {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("search_suggestion_history", "tides\nc++ & more\nmaps\nfonts\nnews\nrecipes\nweather")
        .putString("default_search_engine_url", "http://find.example.org/?q={keywords}&from=tv")
        .commit();
    // The settings are read when the program starts (before a test runs): read them again, as the
    // settings screen does after a change.
    BrowserClient.sInstance.loadSettings();
    ServiceStandIn.start();
    Host host = Host.launch(null);
    SearchScreen.openFromMainScreen(host);

    assertEquals(Arrays.asList("tides", "c++ & more", "maps", "fonts", "news"), SearchScreen.rows(host));
    SearchScreen.pick(host, 1);

    assertEquals("http://find.example.org/?q=c%2B%2B+%26+more&from=tv", TabManager.instance.getCurrentPage().url);
    assertEquals(Arrays.asList("c++ & more", "tides", "maps", "fonts", "news", "recipes", "weather"),
        SuggestionStore.getInstance().suggestions);
  }
}
