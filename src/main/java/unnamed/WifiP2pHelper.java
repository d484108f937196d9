package unnamed;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.ArrayList;

/**
 * State of the Wi-Fi Direct link to a phone: the manager and channel, whether Wi-Fi Direct is on,
 * whether a phone is connected and the phones in reach. WifiConnectionBroadcastReceiver keeps it
 * up to date; the listener hears when Wi-Fi Direct goes on or off.
 */
public final class WifiP2pHelper implements WifiP2pManager.PeerListListener {
    public WifiP2pManager manager;
    public WifiP2pManager.Channel channel;
    public Object mListener;
    public boolean isWifiP2pEnabled;
    public boolean connected;
    public final ArrayList<WifiP2pDevice> peers = new ArrayList<>();

    public WifiP2pHelper(WifiP2pManager manager, WifiP2pManager.Channel channel, Object listener) {
        this.manager = manager;
        this.channel = channel;
        this.mListener = listener;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void onPeersAvailable(WifiP2pDeviceList list) {
        synchronized (this.peers) {
            this.peers.clear();
            if (list != null) {
                this.peers.addAll(list.getDeviceList());
            }
        }
    }
}
