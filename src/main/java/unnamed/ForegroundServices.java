package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starting and stopping foreground services across API levels.
 */
public final class ForegroundServices {
    private ForegroundServices() {}

    /** From API 26 the service is started as a foreground service. */
    public static void startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** flags are Service.STOP_FOREGROUND_*; before API 24 only REMOVE is told apart. */
    public static void stopForeground(Service service, int flags) {
        if (Build.VERSION.SDK_INT >= 24) {
            service.stopForeground(flags);
        } else {
            service.stopForeground((flags & Service.STOP_FOREGROUND_REMOVE) != 0);
        }
    }
}
