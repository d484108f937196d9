package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import androidx.leanback.widget.ListRow;

import com.fenvoro.appTV.classic.data.Site;
import com.fenvoro.puffinTV.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.service.ServiceStandIn;

/**
 * A page bookmarked from the browser (browsing menu, add bookmark: result action 4) appears in the
 * main screen's bookmarks row, under the page's title.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkRowJobTest {
  @Test
  public void bookmarkSavedInTheBrowserShowsInTheBookmarksRow() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch("http://recipes.example.org/soup");
    host.back();
    host.settle(600);
    host.top(TVBrowsingMenuActivity.class).findViewById(R.id.browsing_menu_btn_addbookmark).performClick();
    host.settle();
    host.back();
    host.back();
    MainScreen.waitFor(host, () -> MainScreen.headers(host).contains("Settings"));

    ListRow bookmarks = MainScreen.row(host, "My Bookmarks");
    List<Object> cards = MainScreen.items(bookmarks);
    assertEquals(1, cards.size());
    Site site = (Site) cards.get(0);
    assertEquals("http://recipes.example.org/soup", site.siteUrl);
    assertEquals("recipes.example.org", site.title);
    assertEquals("bookmark", site.category);
    assertEquals(2, MainScreen.headers(host).indexOf("My Bookmarks"));
  }
}
