/*
 * Holds the system NotificationManager, looked up from the given context at construction,
 * alongside two static default values that are both null.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationHelper {
    public static final Object DEFAULT_VALUE = null;
    public static final Object DEFAULT_EXTRA = null;
    public final NotificationManager notificationManager;

    static {
        new HashSet();
    }

    public NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
