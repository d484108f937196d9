package com.fenvoro.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.fenvoro.appTV.classic.ui.MainScreen;
import com.fenvoro.appTV.classic.ui.TVRemoteControllerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.host.Host;
import stubs.host.WifiP2pStandIn;
import unnamed.RemoteConnectionManager;
import unnamed.WifiP2pHelper;

/**
 * The remote-controller screen's connect button starts Wi-Fi Direct: its receiver follows the
 * state, peers and connection broadcasts into the helper (Wi-Fi Direct coming on starts a search
 * for phones; a peers change fetches the phones in reach). Leaving the screen stops it. A receiver
 * with no helper ignores the broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiP2pStandIn.class)
public class WifiP2pReceiverJobTest {
  private static Intent state(int state) {
    return new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_WIFI_STATE, state);
  }

  private static Intent connection(boolean connected) {
    NetworkInfo info = ShadowNetworkInfo.newInstance(
        connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
        13 /* TYPE_WIFI_P2P */, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    return new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, info);
  }

  @Test
  public void receiverFollowsWifiDirectBroadcasts() {
    Application app = RuntimeEnvironment.getApplication();
    WifiP2pDevice phone = new WifiP2pDevice();
    phone.deviceName = "Phone";
    phone.deviceAddress = "02:00:00:00:00:01";
    WifiP2pStandIn.inReach(phone);
    Host host = Host.launch(null);
    MainScreen.fragment(host).getOnItemViewClickedListener()
        .onItemClicked(null, MainScreen.row(host, "New Feature").getAdapter().get(0), null, null);
    host.settle();
    TVRemoteControllerActivity screen = host.top(TVRemoteControllerActivity.class);
    screen.connectionButton.performClick();
    host.settle();
    RemoteConnectionManager manager = RemoteConnectionManager.Holder.INSTANCE;
    WifiP2pHelper helper = manager.helper;
    assertNotNull(helper);
    assertSame(manager, helper.mListener);
    assertTrue(WifiP2pStandIn.discovering());

    app.sendBroadcast(state(WifiP2pManager.WIFI_P2P_STATE_ENABLED));
    host.settle();
    assertTrue(helper.isWifiP2pEnabled);
    app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
    app.sendBroadcast(connection(true));
    host.settle();
    assertEquals(1, helper.peers.size());
    assertEquals("Phone", helper.peers.get(0).deviceName);
    assertTrue(helper.connected);
    app.sendBroadcast(connection(false));
    app.sendBroadcast(state(WifiP2pManager.WIFI_P2P_STATE_DISABLED));
    host.settle();
    assertFalse(helper.connected);
    assertFalse(helper.isWifiP2pEnabled);

    host.back(); // leaving the screen stops Wi-Fi Direct
    assertNull(manager.helper);
    assertFalse(WifiP2pStandIn.discovering());

    WifiConnectionBroadcastReceiver unbound = new WifiConnectionBroadcastReceiver(null);
    IntentFilter filter = new IntentFilter(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
    filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
    filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
    app.registerReceiver(unbound, filter);
    app.sendBroadcast(state(WifiP2pManager.WIFI_P2P_STATE_DISABLED));
    app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
    app.sendBroadcast(connection(true));
    host.settle();
    app.unregisterReceiver(unbound);
  }
}
