package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.PuffinPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.engine.NativeCalls;
import stubs.host.Host;

/**
 * A site asks for a permission (notifications, location): the user's Allow / Block reaches the
 * engine and is remembered for that site; Back refuses this once. Location also needs Android's
 * permission, and then the engine gets the device's position.
 */
@RunWith(RobolectricTestRunner.class)
public class SitePermissionJobTest {
  private static final int NOTIFICATIONS = 3;
  private static final int GEOLOCATION = 4;

  @Test
  public void sitePermissionAnswersReachTheEngine() {
    Host host = Host.launch("http://example.com/");
    PuffinPage page = TabManager.instance.getCurrentPage();

    page.onBrowserPageNeedShowPermissionsRequestNativeCallback(1, "https://news.example", new int[] {NOTIFICATIONS});
    Dialog ask = ShadowDialog.getLatestDialog();
    assertTrue(shadowOf((AlertDialog) ask).getMessage().toString().contains("news.example"));
    press(host, AlertDialog.BUTTON_POSITIVE);
    assertEquals("PuffinPage.nativeRespondPermissionsRequest(1, [0](1))", last());
    // Remembered: the next request of that site is answered without asking.
    page.onBrowserPageNeedShowPermissionsRequestNativeCallback(2, "https://news.example/other", new int[] {NOTIFICATIONS});
    assertEquals("PuffinPage.nativeRespondPermissionsRequest(2, [0](1))", last());
    assertSame(ask, ShadowDialog.getLatestDialog());

    page.onBrowserPageNeedShowPermissionsRequestNativeCallback(3, "https://ads.example", new int[] {NOTIFICATIONS});
    press(host, AlertDialog.BUTTON_NEGATIVE);
    assertEquals("PuffinPage.nativeRespondPermissionsRequest(3, [1](1))", last());
    page.onBrowserPageNeedShowPermissionsRequestNativeCallback(4, "https://ads.example", new int[] {NOTIFICATIONS});
    assertEquals("PuffinPage.nativeRespondPermissionsRequest(4, [1](1))", last());

    // Back refuses this request only: the site is asked again next time.
    page.onBrowserPageNeedShowPermissionsRequestNativeCallback(5, "https://shop.example", new int[] {NOTIFICATIONS});
    ShadowDialog.getLatestDialog().onBackPressed();
    host.settle();
    assertEquals("PuffinPage.nativeRespondPermissionsRequest(5, [2](1))", last());
    page.onBrowserPageNeedShowPermissionsRequestNativeCallback(6, "https://shop.example", new int[] {NOTIFICATIONS});
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    ShadowDialog.getLatestDialog().dismiss();

    // Location: Allow, then Android's permission dialog (answered here as the system would).
    page.onBrowserPageNeedShowPermissionsRequestNativeCallback(7, "https://maps.example", new int[] {GEOLOCATION});
    press(host, AlertDialog.BUTTON_POSITIVE);
    Activity browser = host.top();
    ShadowActivity.PermissionsRequest request = shadowOf(browser).getLastRequestedPermission();
    assertEquals("android.permission.ACCESS_COARSE_LOCATION", request.requestedPermissions[0]);
    shadowOf(browser.getApplication()).grantPermissions(request.requestedPermissions);
    browser.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    assertEquals("PuffinPage.nativeRespondPermissionsRequest(7, [0](1))", last());

    // The engine starts listening; the device's position reaches it.
    LocationManager locations = (LocationManager) browser.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    BrowserClient.sInstance.enableLocationProviderNativeCallback(true, false);
    Location here = new Location(LocationManager.NETWORK_PROVIDER);
    here.setLatitude(52.5);
    here.setLongitude(13.25);
    here.setTime(System.currentTimeMillis());
    shadowOf(locations).simulateLocation(here);
    host.settle();
    assertTrue(NativeCalls.last("BrowserClient.sp"), NativeCalls.last("BrowserClient.sp").startsWith("BrowserClient.sp(52.5, 13.25, "));
  }

  private static String last() {
    return NativeCalls.last("PuffinPage.nativeRespondPermissionsRequest");
  }

  private static void press(Host host, int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    host.settle();
  }
}
