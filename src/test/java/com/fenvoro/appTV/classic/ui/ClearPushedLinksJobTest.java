package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import com.fenvoro.appTV.classic.data.Site;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.service.ServiceStandIn;

/** "Clear Pushed Sites" in the "Sent Links" row clears the TV's links at the service and the row goes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ClearPushedLinksJobTest {
  @Test
  public void clearRemovesEverySentLink() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch(null);
    MainScreen.waitFor(host, () -> MainScreen.row(host, "Start Page") != null);
    String token = Phone.tokenFromSendLink(host);
    Phone.call("/push/api/pushURL.php", "token", token, "url", "http://one.example.com/");
    Phone.call("/push/api/pushURL.php", "token", token, "url", "http://two.example.com/");
    host.settle(10000);
    MainScreen.waitFor(host, () -> MainScreen.row(host, "Sent Links") != null
        && MainScreen.row(host, "Sent Links").getAdapter().size() == 4);
    ListRow sent = MainScreen.row(host, "Sent Links");
    // newest first
    assertEquals("http://two.example.com/", ((Site) sent.getAdapter().get(1)).siteUrl);
    assertEquals("http://one.example.com/", ((Site) sent.getAdapter().get(2)).siteUrl);

    // the D-pad moves along the row to its last card
    MainScreen.fragment(host).setSelectedPosition(MainScreen.fragment(host).mRowsAdapter.indexOf(sent), false,
        new ListRowPresenter.SelectItemViewHolderTask(3));
    host.settle();
    MainScreen.click(host, sent, "Clear Pushed Sites");
    MainScreen.waitFor(host, () -> MainScreen.row(host, "Sent Links") == null);
    assertEquals("Cleared all sent links", ShadowToast.getTextOfLatestToast());
    assertEquals("0", Phone.call("/push/api/getCount.php", "token", token));
    assertNull(MainScreen.fragment(host).mPushedAdapter);
  }
}
