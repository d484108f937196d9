package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.leanback.widget.ListRow;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.appTV.classic.data.Site;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.TabManager;

/**
 * Clicking a suggested card hands its URL back to the browser that opened the main screen (as the
 * result of request 1), and the browser loads it in a tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class OpenSuggestedSiteJobTest {
  @Test
  public void clickedCardLoadsInTheBrowserThatOpenedTheMainScreen() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch(null);
    MainScreen.waitFor(host, () -> MainScreen.row(host, "Video") != null);
    TVMainActivity main = host.top(TVMainActivity.class);
    ListRow video = MainScreen.row(host, "Video");
    Site site = (Site) video.getAdapter().get(0);

    MainScreen.click(host, video, site);
    MainScreen.waitFor(host, () -> TabManager.instance.getCurrentPage() != null);

    assertEquals(Arrays.asList("AdsActivity", "DispatcherActivity", "ClassicTVActivity",
        "TVMainActivity", "<ClassicTVActivity"), host.shown);
    host.top(ClassicTVActivity.class);
    assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
    assertEquals(site.siteUrl, shadowOf(main).getResultIntent().getDataString());
    assertEquals(1, TabManager.instance.tabs.size());
    assertEquals(site.siteUrl, TabManager.instance.getCurrentPage().url);
  }
}
