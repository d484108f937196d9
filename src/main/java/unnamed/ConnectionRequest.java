/*
 * Base for a pending request tied to a service client, carrying a status code and an optional
 * resolution bundle; subclasses decide what success and failure do.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public abstract class ConnectionRequest {

    public final ServiceClient client;

    public final ServiceClient owner;

    public final int statusCode;
    public final Bundle resolution;

    public Boolean pendingResult;
    public boolean delivered = false;

    public ConnectionRequest(ServiceClient client, int statusCode, Bundle resolution) {
        this.client = client;
        this.owner = client;
        this.pendingResult = Boolean.TRUE;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    /**
     * Clears pendingResult under this object's lock, then removes the request from the owner's
     * pending list while holding that list's own lock, so each step is guarded against concurrent
     * access.
     */
    public final void unregister() {
        synchronized (this) {
            this.pendingResult = null;
        }
        ServiceClient owner = this.owner;
        synchronized (ServiceClient.getPendingRequests(owner)) {
            ServiceClient.getPendingRequests(owner).remove(this);
        }
    }

    public abstract boolean onSuccess();

    public abstract void onFailure(ConnectionResult connectionResult);
}
