/*
 * Process-wide shared state for a remote session, plus helpers that send empty one-byte commands
 * over its connection when one exists.
 */
package unnamed;

import android.os.Handler;

public final class TransportHolder {
    public static final TransportHolder instance = new TransportHolder();

    public RemoteSession transport;
    public String address;
    public String token;
    public Handler handler;
    public boolean enabled;

    public final void setEnabled(boolean flag) {
        if (transport != null && transport.getConnection() != null) {
            transport.getConnection().send((byte)6, new byte[0]);
        }
        // The flag is stored even when there is no connection, so the setting is kept without a
        // session.
        enabled = flag;
    }

    public final void notifyStop(boolean flag) {
        if (transport != null && transport.getConnection() != null) {
            transport.getConnection().send((byte)5, new byte[0]);
        }
    }
}
