package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.leanback.widget.ListRow;

import com.fenvoro.appTV.classic.data.Site;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.ActivityLauncherBase;

/**
 * A page visited in the browser appears in the main screen's history row (after its "Clear Recent
 * History" card); clicking that card empties the history and leaves the row with the card alone,
 * also when the main screen comes back from another screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HistoryRowJobTest {
  @Test
  public void visitedPageShowsInHistoryUntilCleared() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch("http://garden.example.org/roses");
    // the browser writes the visit on a worker thread
    MainScreen.waitFor(host, () -> {
      try (android.database.Cursor cursor = ActivityLauncherBase.queryRecent(1)) {
        return cursor != null && cursor.getCount() > 0;
      }
    });
    host.back();
    host.back();
    MainScreen.waitFor(host, () -> MainScreen.headers(host).contains("Settings"));

    ListRow history = MainScreen.row(host, "Recent History");
    List<Object> cards = MainScreen.items(history);
    assertEquals(2, cards.size());
    assertEquals("Clear Recent History", cards.get(0));
    Site site = (Site) cards.get(1);
    assertEquals("http://garden.example.org/roses", site.siteUrl);
    assertEquals("garden.example.org", site.title);

    MainScreen.click(host, history, cards.get(0));

    assertEquals(Arrays.asList((Object) "Clear Recent History"), MainScreen.items(history));
    try (android.database.Cursor cursor = ActivityLauncherBase.queryRecent(100)) {
      assertEquals(0, cursor.getCount());
    }

    // back from a settings screen, the main screen keeps the emptied row
    SettingsScreens.click(host, "Overscan Fix");
    host.back();
    history = MainScreen.row(host, "Recent History");
    assertNotNull("the history row is gone: " + MainScreen.headers(host), history);
    assertEquals(Arrays.asList((Object) "Clear Recent History"), MainScreen.items(history));
  }
}
