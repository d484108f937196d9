package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenvoro.lemonade.BrowserClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.engine.NativeCalls;
import stubs.host.Host;

/**
 * While the store can't be had, the page's purchase commands buy nothing: the store lists no
 * product, a purchase attempt ends in the "purchase failed" toast, a wrong index is refused, and
 * the check that follows still finds no purchase (the client stays deactivated).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionUnpaidTest {
  @Test
  public void purchaseCommandsBuyNothingWhileUnpaid() {
    System.setProperty("engine.subscription_id", "tv_monthly");
    Host host = Host.launch("http://shop.example.com/");
    BrowserClient client = BrowserClient.sInstance; // the page's commands arrive as the engine passes them

    assertEquals("{\"skuInfo\":[],\"success\":true}", client.onReceiveWebMessageNativeCallback("GetSubscriptionInfo,"));
    assertEquals("{\"success\":false,\"error\":\"invalid item index\"}",
        client.onReceiveWebMessageNativeCallback("StartPurchaseSubscription,1"));
    ShadowToast.reset();
    assertEquals("{\"success\":true}", client.onReceiveWebMessageNativeCallback("StartPurchaseSubscription,0"));
    host.settle();
    assertEquals("The purchase failed (1, -1).", ShadowToast.getTextOfLatestToast());

    NativeCalls.clear();
    SubscriptionMonitor.getInstance().pollSubscription(); // the next check, as the browser runs it when in front
    host.settle();
    assertEquals("BrowserClient.nisvt(\"com.fenvoro.puffinTV\", \"DEACTIVATE_CLIENT\", \"DEACTIVATE_CLIENT\")",
        NativeCalls.last("BrowserClient.nisvt"));
    assertFalse(SubscriptionMonitor.getInstance().subscribed);
  }
}
