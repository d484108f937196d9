/*
 * Static pass-through to the Context.registerReceiver overload taking a permission, handler and
 * flags.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public abstract class ReceiverRegistrar {
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, String broadcastPermission, Handler scheduler, int flags) {
        // Returns whatever the platform returns: the first matching sticky broadcast, or null.
        return context.registerReceiver(receiver, intentFilter, broadcastPermission, scheduler, flags);
}
}
