package com.fenvoro.appTV.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.fenvoro.lemonade.PuffinPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;
import unnamed.InteractiveTVController;
import unnamed.TabManager;

/**
 * Nothing in the program chooses InteractiveTVActivity; an intent that names it opens the browser
 * with its own controller and with redirects allowed, so pages get the container's background
 * view, and the URL loads in a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveBrowserJobTest {
  @Test
  public void intentNamingTheInteractiveBrowserLoadsItsUrl() {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://games.example.org/"))
        .setClass(RuntimeEnvironment.getApplication(), InteractiveTVActivity.class);
    Host host = Host.open(intent);

    InteractiveTVActivity browser = host.top(InteractiveTVActivity.class);
    assertTrue(browser.browserController instanceof InteractiveTVController);
    assertNotNull(browser.browserContainer.getContentViewBack());
    PuffinPage page = TabManager.instance.getCurrentPage();
    assertEquals("http://games.example.org/", page.url);
    assertEquals("games.example.org", page.title);
  }
}
