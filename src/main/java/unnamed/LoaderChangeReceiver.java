/*
 * Broadcast receiver that ignores the context and intent and passes every broadcast it receives to
 * its owning DataAdapter's onBroadcastReceived.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class LoaderChangeReceiver extends BroadcastReceiver {
    public final DataAdapter owner;

    public LoaderChangeReceiver(DataAdapter dataAdapter) {
        this.owner = dataAdapter;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.owner.onBroadcastReceived();
    }
}
