/*
 * Binder interface that delivers a result code and a Bundle across processes.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallback extends IInterface {
    void onResult(int i, Bundle bundle) throws RemoteException;
}
