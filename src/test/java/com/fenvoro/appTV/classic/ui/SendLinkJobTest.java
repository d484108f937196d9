package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenvoro.appTV.classic.data.Site;
import com.fenvoro.appTV.utils.JicamaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.service.ServiceStandIn;

/**
 * "Send Link" shows the address a phone sends a link to (the service's push page with the TV's
 * token), polls the pushed count every 5 s and, when a link arrives, closes with RESULT_OK; the
 * main screen then shows and selects the "Sent Links" row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SendLinkJobTest {
  @Test
  public void sendLinkShowsItsAddressAndClosesWhenALinkArrives() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch(null);
    MainScreen.click(host, MainScreen.row(host, "Start Page"), "Send Link");
    TVPushURLPageActivity page = host.top(TVPushURLPageActivity.class);
    MainScreen.waitFor(host, () -> page.pushUrl != null);
    String token = JicamaManager.getInstance().token;
    assertEquals("https://" + ServiceStandIn.start().host() + "/jicama/push/?token=" + token,
        page.urlView.getText().toString());

    host.settle(5000);
    MainScreen.waitFor(host, () -> page.pushedCount == 0);
    assertFalse(page.isFinishing());
    Phone.call("/push/api/pushURL.php", "token", token, "url", "http://phone.example.com/");
    host.settle(5000);
    MainScreen.waitFor(host, page::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    assertEquals("<TVMainActivity", host.shown.get(host.shown.size() - 1));

    MainScreen.waitFor(host, () -> MainScreen.row(host, "Sent Links") != null);
    assertEquals("http://phone.example.com/", ((Site) MainScreen.row(host, "Sent Links").getAdapter().get(1)).siteUrl);
    assertEquals(MainScreen.fragment(host).mRowsAdapter.indexOf(MainScreen.row(host, "Sent Links")),
        MainScreen.fragment(host).getSelectedPosition());
    assertEquals("Sent links updated", ShadowToast.getTextOfLatestToast());
  }
}
