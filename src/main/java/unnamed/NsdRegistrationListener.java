package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * Follows the announcement of the remote-control service: records the name it got, and forgets
 * the registration when it fails or ends.
 */
public final class NsdRegistrationListener implements NsdManager.RegistrationListener {
    public final NsdHelper nsd;

    public NsdRegistrationListener(NsdHelper nsd) {
        this.nsd = nsd;
    }

    @Override
    public void onServiceRegistered(NsdServiceInfo info) {
        this.nsd.registeredName = info.getServiceName();
    }

    @Override
    public void onRegistrationFailed(NsdServiceInfo info, int errorCode) {
        if (this.nsd.registration == this) {
            this.nsd.registration = null;
        }
    }

    @Override
    public void onServiceUnregistered(NsdServiceInfo info) {
        this.nsd.registeredName = null;
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo info, int errorCode) {
    }
}
