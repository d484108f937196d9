package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

/**
 * The remote-control session: the socket server a phone connects to, the port it listens on and
 * its announcement on the local network (NSD).
 */
public final class RemoteSession {
    public static final String SERVICE_TYPE = "_tvremote._tcp.";

    public int port;
    public TransportHolder listener;
    public NsdHelper nsd;
    public SocketServer server;

    /**
     * The connection of the phone that connected last, or null.
     */
    public final SocketServer.Connection getConnection() {
        SocketServer server = this.server;
        return server != null ? server.getConnection() : null;
    }

    /**
     * Announces the server's port on the local network. A port below 0 (no server) is not
     * announced; an earlier announcement is withdrawn first.
     */
    public final void registerService() {
        NsdHelper nsd = this.nsd;
        if (nsd == null || nsd.nsdManager == null) {
            return;
        }
        NsdManager manager = (NsdManager) nsd.nsdManager;
        if (nsd.registration != null) {
            try {
                manager.unregisterService((NsdManager.RegistrationListener) nsd.registration);
            } catch (IllegalArgumentException e) {
                e.getMessage();
            }
            nsd.registration = null;
        }
        if (this.port < 0) {
            return;
        }
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName("TV " + Build.MODEL);
        info.setServiceType(SERVICE_TYPE);
        info.setPort(this.port);
        NsdRegistrationListener registration = new NsdRegistrationListener(nsd);
        nsd.registration = registration;
        try {
            manager.registerService(info, NsdManager.PROTOCOL_DNS_SD, registration);
        } catch (RuntimeException e) {
            // No discovery service on this device: the phone connects by address and port.
            nsd.registration = null;
        }
    }
}
