package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.ListRow;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.appTV.classic.data.Site;
import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.puffinTV.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.TabManager;

/**
 * A link the phone sends for the TV's token shows in the main screen's "Sent Links" row at the
 * next 10 s poll, opens in the browser, and the browsing menu's "delete from push list" removes it
 * from the service (and so from the row).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PushedLinkJobTest {
  @Test
  public void sentLinkShowsAtTheNextPollOpensAndIsDeletedFromTheMenu() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch(null);
    MainScreen.waitFor(host, () -> MainScreen.row(host, "Start Page") != null);
    String token = Phone.tokenFromSendLink(host);
    assertNull(MainScreen.row(host, "Sent Links"));

    Phone.call("/push/api/pushURL.php", "token", token, "url", "http://sent.example.com/page");
    host.settle(10000);
    MainScreen.waitFor(host, () -> MainScreen.row(host, "Sent Links") != null);
    ListRow sent = MainScreen.row(host, "Sent Links");
    Site link = (Site) sent.getAdapter().get(1);
    assertEquals(Arrays.asList("Refresh Sent Links", link, "Clear Pushed Sites"), MainScreen.items(sent));
    assertEquals("http://sent.example.com/page", link.siteUrl);

    MainScreen.click(host, sent, link);
    MainScreen.waitFor(host, () -> TabManager.instance.getCurrentPage() != null);
    host.top(ClassicTVActivity.class);
    assertEquals("http://sent.example.com/page", TabManager.instance.getCurrentPage().url);

    host.press(KeyEvent.KEYCODE_MENU);
    TVBrowsingMenuActivity menu = host.top(TVBrowsingMenuActivity.class);
    assertEquals(View.VISIBLE,
        menu.findViewById(R.id.browsing_menu_btn_container_delete_from_push_list).getVisibility());
    menu.findViewById(R.id.browsing_menu_btn_delete_from_push_list).performClick();
    host.settle();
    MainScreen.waitFor(host, () -> "The link was removed from the pushed list.".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("0", Phone.call("/push/api/getCount.php", "token", token));
    // the menu offers it no more
    host.press(KeyEvent.KEYCODE_MENU);
    assertEquals(View.GONE, host.top(TVBrowsingMenuActivity.class)
        .findViewById(R.id.browsing_menu_btn_container_delete_from_push_list).getVisibility());
    host.back();

    host.press(KeyEvent.KEYCODE_GUIDE);
    TVMainFragment again = MainScreen.fragment(host);
    MainScreen.waitFor(host, () -> again.mPushedUrls != null);
    assertEquals(0, again.mPushedUrls.size());
    assertNull(MainScreen.row(host, "Sent Links"));
    assertEquals(0, JicamaManager.getInstance().remoteUrls.size());
  }
}
