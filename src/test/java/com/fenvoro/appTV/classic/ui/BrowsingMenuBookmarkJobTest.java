package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.leanback.widget.ListRow;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.appTV.classic.data.Site;
import com.fenvoro.puffinTV.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.TabManager;

/**
 * The menu's bookmark button (result 4) saves the page in SharedPreferences PuffinTV_TmpBookmark_*
 * and the main screen's bookmarks row shows it; opened from that row, the menu offers "Remove
 * Bookmark", and pressing it takes the page out of the preferences and the row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BrowsingMenuBookmarkJobTest {
  @Test
  public void bookmarkButtonAddsThePageAndRemovesItAgain() throws Exception {
    ServiceStandIn.start();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    Host host = Host.launch("http://example.com/recipes");

    TVBrowsingMenuView menu = BrowsingMenu.open(host);
    assertEquals("Add Bookmark", BrowsingMenu.text(menu, R.id.browsing_menu_btn_addbookmark_label));
    assertEquals(4, BrowsingMenu.press(host, menu.addBookmarkButton));
    assertEquals("Added to bookmarks", ShadowToast.getTextOfLatestToast());
    assertEquals(1, prefs.getInt("PuffinTV_TmpBookmark_Count", 0));
    assertEquals("http://example.com/recipes", prefs.getString("PuffinTV_TmpBookmark_Url_1", ""));
    assertEquals("example.com", prefs.getString("PuffinTV_TmpBookmark_Title_1", ""));

    menu = BrowsingMenu.open(host);
    assertEquals(5, BrowsingMenu.press(host, menu.homeButton));
    MainScreen.waitFor(host, () -> MainScreen.row(host, "My Bookmarks") != null);
    ListRow bookmarks = MainScreen.row(host, "My Bookmarks");
    assertEquals(1, bookmarks.getAdapter().size());
    Site site = (Site) bookmarks.getAdapter().get(0);
    assertEquals("http://example.com/recipes", site.siteUrl);
    assertEquals("example.com", site.title);

    MainScreen.click(host, bookmarks, site);
    MainScreen.waitFor(host, () -> host.top() instanceof ClassicTVActivity
        && "example.com".equals(TabManager.instance.getCurrentPage().title));
    menu = BrowsingMenu.open(host);
    assertEquals("Remove Bookmark", BrowsingMenu.text(menu, R.id.browsing_menu_btn_addbookmark_label));
    assertEquals(4, BrowsingMenu.press(host, menu.addBookmarkButton));
    assertEquals("Removed from bookmarks", ShadowToast.getTextOfLatestToast());
    assertEquals(0, prefs.getInt("PuffinTV_TmpBookmark_Count", -1));

    menu = BrowsingMenu.open(host);
    assertEquals("Add Bookmark", BrowsingMenu.text(menu, R.id.browsing_menu_btn_addbookmark_label));
    BrowsingMenu.press(host, menu.homeButton);
    MainScreen.waitFor(host, () -> MainScreen.headers(host).contains("Settings"));
    assertNull(MainScreen.row(host, "My Bookmarks"));
  }
}
