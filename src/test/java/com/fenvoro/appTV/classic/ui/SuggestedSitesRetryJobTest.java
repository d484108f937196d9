package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import androidx.leanback.widget.ListRow;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Host;
import stubs.service.ServiceStandIn;

/**
 * While the site list can't be had, the main screen shows a "Loading Suggested Sites..." card
 * between its fixed rows; a click on it fetches again, a failed fetch leaves the fixed rows and
 * the card as they were, and once the service answers the categories take the card's place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SuggestedSitesRetryJobTest {
  @Test
  public void loadingCardRetriesAndAFailedFetchLeavesTheFixedRows() throws Exception {
    ServiceStandIn.start();
    // the service has no site list to give: it answers the fetch with an error
    System.setProperty("service.data", "target/no-such-sites.json");
    Host host = Host.launch(null);
    List<String> fixed = Arrays.asList("Start Page", "New Feature", "", "Settings");
    assertEquals(fixed, MainScreen.headers(host));

    ListRow loading = MainScreen.row(host, "");
    assertEquals(Arrays.asList((Object) "Loading Suggested Sites..."), MainScreen.items(loading));
    MainScreen.card(host, loading, loading.getAdapter().get(0)).performClick();
    ListRow retrying = MainScreen.row(host, "");
    // the error answer trims the rows again and puts a new loading card in place
    MainScreen.waitFor(host, () -> MainScreen.row(host, "") != retrying);
    assertEquals(fixed, MainScreen.headers(host));

    System.setProperty("service.data", "stubs/service/sites.json");
    loading = MainScreen.row(host, "");
    MainScreen.click(host, loading, loading.getAdapter().get(0));
    MainScreen.waitFor(host, () -> MainScreen.headers(host).size() == 5);

    assertEquals(Arrays.asList("Start Page", "New Feature", "News", "Video", "Settings"),
        MainScreen.headers(host));
  }
}
