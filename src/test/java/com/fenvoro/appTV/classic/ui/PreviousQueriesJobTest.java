package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.service.ServiceStandIn;

/**
 * A query picked on the search screen is kept; the next visit to the empty search screen lists it
 * (the previous-suggestions adapter: a header, then the earlier queries).
 */
@RunWith(RobolectricTestRunner.class)
public class PreviousQueriesJobTest {
  @Test
  public void theEmptySearchScreenListsTheEarlierQuery() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch(null);
    SearchScreen.openFromMainScreen(host);
    SearchScreen.type(host, "weather in paris");
    SearchScreen.pick(host, 0);

    SearchScreen.openFromBrowser(host);
    TVSearchFragment search = SearchScreen.fragment(host);
    assertEquals("", search.searchEditText.getText().toString());
    assertEquals(search.searchAdapter, search.currentAdapter);
    assertEquals(Arrays.asList("weather in paris"), SearchScreen.rows(host));
  }
}
