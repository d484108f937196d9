/*
 * Exposes the publicly settable binder field through IInterface.asBinder, returning null until
 * set.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderHolder implements IInterface {

    public IBinder binder;

    @Override
    public final IBinder asBinder() {
       return binder;
    }
}
