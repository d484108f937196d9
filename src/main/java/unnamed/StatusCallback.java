/*
 * A Binder interface that receives a Google API Status through two callbacks, onResult and
 * onComplete.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onResult(Status status);

    void onComplete(Status status);

}
