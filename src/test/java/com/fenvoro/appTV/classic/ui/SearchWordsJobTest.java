package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import com.fenvoro.appTV.classic.ClassicTVActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.TabManager;

/**
 * "Enter URL" on the main screen opens the search screen; words typed there and picked (the first
 * row is the typed text) come back to the main screen as request 801's "ResultQuery", which hands
 * them to the browser; the engine loads the search URL built from the search template (none set:
 * the default PuffinPage's search uses), the words form-encoded.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWordsJobTest {
  @Test
  public void wordsPickedOnTheSearchScreenLoadTheirSearchUrl() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch(null);

    SearchScreen.openFromMainScreen(host);
    assertEquals("TVSearchActivity", host.shown.get(host.shown.size() - 1));
    TVSearchFragment search = SearchScreen.fragment(host);
    assertEquals("", search.searchEditText.getText().toString());
    assertEquals(Collections.emptyList(), SearchScreen.rows(host));

    SearchScreen.type(host, "weather in paris");
    assertEquals(Arrays.asList("weather in paris"), SearchScreen.rows(host));
    SearchScreen.pick(host, 0);

    host.top(ClassicTVActivity.class);
    assertEquals(Arrays.asList("<TVMainActivity", "<ClassicTVActivity"),
        host.shown.subList(host.shown.size() - 2, host.shown.size()));
    assertEquals(1, TabManager.instance.tabs.size());
    assertEquals("https://www.google.com/search?q=weather+in+paris", TabManager.instance.getCurrentPage().url);
  }
}
