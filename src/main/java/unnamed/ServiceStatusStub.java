/*
 * Binder proxy for a status callback service, built from a remote binder and its interface
 * descriptor.
 */
package unnamed;

import android.os.IBinder;

import com.google.android.gms.internal.base.zaa;

public final class ServiceStatusStub extends zaa implements StatusCallbackService {
    public ServiceStatusStub(IBinder iBinder, String descriptor) {
        super(iBinder, descriptor);
    }
}
