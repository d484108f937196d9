package com.fenvoro.lemonade.chestnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.fenvoro.appTV.classic.data.Site;
import com.fenvoro.appTV.classic.ui.TVMainActivity;
import com.fenvoro.lemonade.chestnut.model.BookmarkNode;
import com.fenvoro.lemonade.chestnut.model.BrowsingHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import unnamed.DownloadInfo;
import unnamed.DownloadRepositoryHolder;
import unnamed.DownloadRequest;

/**
 * The engine's bookmark client (its callbacks called as the engine calls them) reaches the
 * backend the application set: it reads the program's history, and a bookmark the engine adds
 * joins the program's bookmarks, shown in the main screen's bookmarks row; settings and download
 * progress are the program's, by name and by id.
 */
@RunWith(RobolectricTestRunner.class)
public class ChestnutBookmarkJobTest {
  @Test
  public void engineAddsABookmarkToTheProgramsBookmarks() throws Exception {
    Host host = Host.launch("http://garden.example.org/roses");
    ChestnutClient client = new ChestnutClient(); // the engine's instance
    BrowsingHistory[] history = new BrowsingHistory[0];
    for (int i = 0; i < 100 && history.length == 0; i++) { // the visit is written on a worker thread
      host.settle(50);
      Thread.sleep(20);
      history = client.getBrowsingHistoriesNativeCallback(0L, 50);
    }
    assertEquals(1, history.length);
    assertEquals("http://garden.example.org/roses", history[0].url);
    assertEquals(0, client.getBookmarksNativeCallback(0).length);

    assertEquals(1, client.addBookmarkNativeCallback(0, "Tulips", "http://garden.example.org/tulips"));
    assertEquals(1, client.addBookmarkNativeCallback(0, "Tulips", "http://garden.example.org/tulips"));
    BookmarkNode[] bookmarks = client.getBookmarksNativeCallback(0);
    assertEquals(1, bookmarks.length);
    assertEquals("Tulips", bookmarks[0].title);
    assertEquals("http://garden.example.org/tulips", bookmarks[0].url);
    assertEquals("1", client.getSettingNativeCallback("PuffinTV_TmpBookmark_Count"));

    // each download's progress is its own
    DownloadRequest request = new DownloadRequest();
    request.url = "http://garden.example.org/seeds.zip";
    request.contentLength = 1000;
    DownloadInfo quarter = DownloadRepositoryHolder.instance.insertDownload(request, "/sdcard/a.zip", 250, 1L, "", "a.zip");
    DownloadInfo most = DownloadRepositoryHolder.instance.insertDownload(request, "/sdcard/b.zip", 750, 2L, "", "b.zip");
    assertEquals(0.25f, client.getDownloadProgressNativeCallback((int) quarter.id), 0f);
    assertEquals(0.75f, client.getDownloadProgressNativeCallback((int) most.id), 0f);

    host.press(KeyEvent.KEYCODE_GUIDE); // the main screen
    TVMainActivity main = host.top(TVMainActivity.class);
    assertEquals(1, main.mainFragment.mBookmarkRow.size());
    Site card = (Site) main.mainFragment.mBookmarkRow.get(0);
    assertEquals("http://garden.example.org/tulips", card.siteUrl);
    assertTrue(card.title, card.title.contains("Tulips"));
  }
}
