package com.fenvoro.lemonade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.appTV.core.tabs.Tab;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import unnamed.ActivityLauncherBase;
import unnamed.TabManager;

/**
 * A URL in the launch intent opens in a tab; the engine stand-in reports the page (URL, title,
 * history) on the main looper and the browser's controller records what it reported.
 */
@RunWith(RobolectricTestRunner.class)
public class PageFromLaunchUrlJobTest {
  @Test
  public void launchUrlOpensInATabThatTheControllerSees() throws Exception {
    Host host = Host.launch("http://news.example.org/today");

    assertEquals(Arrays.asList("AdsActivity", "DispatcherActivity", "ClassicTVActivity"), host.shown);
    host.top(ClassicTVActivity.class);
    Tab tab = TabManager.instance.getCurrentTab();
    PuffinPage page = tab.page;
    assertEquals("http://news.example.org/today", page.url);
    assertEquals("news.example.org", page.title);
    assertEquals(0, tab.navigationHistory.mCurrentIndex);
    assertArrayEquals(new String[] {"http://news.example.org/today"}, tab.navigationHistory.mUrl);
    assertFalse(page.t());
    assertFalse(page.u());

    // the controller writes the visit into histories.db on a worker thread (first with the URL,
    // then with the title the engine reported)
    String[] recorded = null;
    for (int i = 0; i < 50 && (recorded == null || !"news.example.org".equals(recorded[0])); i++) {
      host.settle(100);
      try (Cursor cursor = ActivityLauncherBase.queryRecent(1)) {
        if (cursor != null && cursor.moveToFirst()) {
          recorded = new String[] {cursor.getString(1), cursor.getString(2)};
        }
      }
      Thread.sleep(20);
    }
    assertArrayEquals(new String[] {"news.example.org", "http://news.example.org/today"}, recorded);
  }
}
