/*
 * Intrinsics subclass that owns a Handler bound to the given Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class HandlerScheduler extends Intrinsics {
    public final Handler handler;

    public HandlerScheduler(Looper looper) {
        this.handler = new Handler(looper);
    }
}
