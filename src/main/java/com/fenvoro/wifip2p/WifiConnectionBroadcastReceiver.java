/*
 * Turns Wi-Fi P2P system broadcasts into updates on a WifiP2pHelper. It keeps the helper's enabled
 * flag in step with the P2P state, asks the helper's manager for peers with the helper as the
 * callback, and reports connection changes through setConnected. The enabled flag also serves as
 * edge detection, so the listener (cast to RemoteConnectionManager) hears only real transitions.
 */
package com.fenvoro.wifip2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;

import unnamed.RemoteConnectionManager;
import unnamed.WifiP2pHelper;

public class WifiConnectionBroadcastReceiver extends BroadcastReceiver  {
    public WifiP2pHelper helper;

    /**
     * The helper may be null, and each branch below that uses it checks for null first.
     */
    public WifiConnectionBroadcastReceiver(WifiP2pHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            // Check to see if Wi-Fi P2P is enabled and notify the listener on changes
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
            // Any state other than enabled counts as disabled, including the -1 default when the
            // extra is missing.
            if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED && this.helper != null) {
                // The listener is told only on a false-to-true change; a repeated enabled
                // broadcast just sets the flag again.
                if (null != this.helper.mListener && !this.helper.isWifiP2pEnabled) {
                    ((RemoteConnectionManager) this.helper.mListener).onWifiP2pEnabledChanged(true);
                }
                this.helper.isWifiP2pEnabled = true;
            } else if (this.helper != null) {
                if (null != this.helper.mListener && this.helper.isWifiP2pEnabled) {
                    ((RemoteConnectionManager) this.helper.mListener).onWifiP2pEnabledChanged(false);
                }
                this.helper.isWifiP2pEnabled = false;
            }

        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            // Request the current peer list; the result is delivered
            // asynchronously to the helper as the peer list listener
            if (this.helper != null) this.helper.manager.requestPeers(this.helper.channel, this.helper);

        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            if (this.helper == null) {
                return;
            }

            NetworkInfo networkInfo =
                    intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);

            // For example, a connected NetworkInfo marks the helper connected, and any other
            // state, such as connecting, marks it disconnected.
            if(networkInfo.isConnected()) {
                this.helper.setConnected(true);
            } else {
                this.helper.setConnected(false);
            }

        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {

        }
    }
}
