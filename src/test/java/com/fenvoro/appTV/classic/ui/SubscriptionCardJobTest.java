package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenvoro.appTV.classic.ClassicTVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import unnamed.SubscriptionMonitor;
import unnamed.TabManager;

/** Not subscribed (the billing stand-in answers unpaid): the settings row offers "Subscription", which opens its page in the browser. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionCardJobTest {
  @Test
  public void subscriptionCardOpensThePurchasePageInTheBrowser() {
    Host host = Host.launch(null);
    assertFalse(SubscriptionMonitor.getInstance().subscribed);

    SettingsScreens.click(host, "Subscription");

    host.top(ClassicTVActivity.class);
    assertEquals("https://www.tvbrowser.example/device-webui/purchase-subscription.php",
        TabManager.instance.getCurrentUrl());
  }
}
