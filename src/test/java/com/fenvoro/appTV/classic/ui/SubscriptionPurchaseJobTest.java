package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.fenvoro.appTV.classic.ClassicTVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.billing.BillingStandIn;
import stubs.engine.NativeCalls;
import stubs.host.Host;
import unnamed.SubscriptionMonitor;
import unnamed.TabManager;

/**
 * Billing answers unpaid: the start's check reports the client deactivated and the settings row
 * offers "Subscription", which opens its page in the browser. After a purchase, the next check (the browser back in front) replays the
 * purchase history to the engine, which activates the subscription, and the card is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPurchaseJobTest {
  @Test
  public void purchaseHidesTheSubscriptionCardOnTheNextCheck() {
    System.setProperty("engine.subscription_id", "tv_monthly"); // the engine's product list
    Host host = Host.launch(null);
    assertEquals("BrowserClient.nisvt(\"com.fenvoro.puffinTV\", \"DEACTIVATE_CLIENT\", \"DEACTIVATE_CLIENT\")",
        NativeCalls.last("BrowserClient.nisvt"));
    assertFalse(SubscriptionMonitor.getInstance().subscribed);
    assertTrue(SettingsScreens.cards(host).contains("Subscription"));

    String token = BillingStandIn.purchase("tv_monthly").getPurchaseToken();
    SettingsScreens.click(host, "Subscription"); // its page opens in the browser: the next check
    host.top(ClassicTVActivity.class);
    assertEquals("https://www.tvbrowser.example/device-webui/purchase-subscription.php",
        TabManager.instance.getCurrentUrl());
    assertEquals("BrowserClient.nisvt(\"com.fenvoro.puffinTV\", \"tv_monthly\", \"" + token + "\")",
        NativeCalls.last("BrowserClient.nisvt"));
    assertTrue(SubscriptionMonitor.getInstance().subscribed);
    assertNotNull(SubscriptionMonitor.getInstance().expiryDate);

    host.press(KeyEvent.KEYCODE_GUIDE); // back to the main screen
    assertFalse(SettingsScreens.cards(host), SettingsScreens.cards(host).contains("Subscription"));
  }
}
