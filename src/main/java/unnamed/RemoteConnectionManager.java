package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.fenvoro.wifip2p.WifiConnectionBroadcastReceiver;

/**
 * Links a phone over Wi-Fi Direct for the remote controller screen: connect() starts Wi-Fi Direct
 * and looks for phones in reach (again whenever Wi-Fi Direct comes on); release() stops it.
 */
public final class RemoteConnectionManager {
    public static final class Holder {
        public static final RemoteConnectionManager INSTANCE = new RemoteConnectionManager();

        private Holder() {
        }
    }

    public Context context;
    public WifiP2pHelper helper;
    public WifiConnectionBroadcastReceiver receiver;

    public final synchronized void connect(Activity activity) {
        if (this.receiver != null) {
            discover();
            return;
        }
        Context context = activity.getApplicationContext();
        WifiP2pManager manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        if (manager == null) {
            return;
        }
        this.context = context;
        WifiP2pManager.Channel channel = manager.initialize(context, Looper.getMainLooper(), null);
        this.helper = new WifiP2pHelper(manager, channel, this);
        this.receiver = new WifiConnectionBroadcastReceiver(this.helper);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        context.registerReceiver(this.receiver, filter);
        discover();
    }

    public final synchronized void release() {
        WifiP2pHelper helper = this.helper;
        if (this.receiver != null && this.context != null) {
            this.context.unregisterReceiver(this.receiver);
        }
        if (helper != null && helper.manager != null && helper.channel != null) {
            helper.manager.stopPeerDiscovery(helper.channel, null);
        }
        this.receiver = null;
        this.helper = null;
        this.context = null;
    }

    public final void onWifiP2pEnabledChanged(boolean enabled) {
        if (enabled) {
            discover();
        }
    }

    private void discover() {
        WifiP2pHelper helper = this.helper;
        if (helper != null && helper.manager != null && helper.channel != null) {
            helper.manager.discoverPeers(helper.channel, null);
        }
    }
}
