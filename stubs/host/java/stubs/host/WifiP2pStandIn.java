/*
 * Stand-in for the device's Wi-Fi Direct service. Robolectric's WifiP2pManager shadow has no peer
 * discovery (the framework's own discoverPeers/requestPeers need the system service and fail),
 * so this shadow adds it: discoverPeers starts a discovery and stopPeerDiscovery ends it (the
 * listener, if any, hears success), requestPeers answers the devices in reach (set with
 * inReach(...)) on the main looper. Like the device, it sends no broadcast of its own here: tests
 * send the Wi-Fi Direct broadcasts as the system does. Tests that want it use
 * @Config(shadows = WifiP2pStandIn.class).
 */
package stubs.host;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

@Implements(WifiP2pManager.class)
public class WifiP2pStandIn extends ShadowWifiP2pManager {
  private static final ArrayList<WifiP2pDevice> devices = new ArrayList<>();
  private static boolean discovering;

  /** The devices in reach from now on. */
  public static synchronized void inReach(WifiP2pDevice... found) {
    devices.clear();
    devices.addAll(Arrays.asList(found));
  }

  public static synchronized boolean discovering() {
    return discovering;
  }

  private static void succeed(WifiP2pManager.ActionListener listener) {
    if (listener != null) {
      new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }
  }

  @Implementation
  protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
    synchronized (WifiP2pStandIn.class) {
      discovering = true;
    }
    succeed(listener);
  }

  @Implementation
  protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
    synchronized (WifiP2pStandIn.class) {
      discovering = false;
    }
    succeed(listener);
  }

  @Implementation
  protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
    WifiP2pDeviceList list;
    synchronized (WifiP2pStandIn.class) {
      list = new WifiP2pDeviceList(new ArrayList<>(devices));
    }
    new Handler(Looper.getMainLooper()).post(() -> listener.onPeersAvailable(list));
  }
}
