package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel (API 26+) the browser client's notifications and the media session
 * notification are posted on.
 */
public final class NotificationChannels {
    public static final String CHANNEL_ID = "PuffinMediaSession";

    private NotificationChannels() {}

    /** The channel when it exists, else null. */
    public static NotificationChannel getChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel(CHANNEL_ID);
    }

    /** A new channel, low importance so posts make no sound. */
    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, "Media Session", NotificationManager.IMPORTANCE_LOW);
    }

    public static void applyChannel(Notification.Builder builder) {
        builder.setChannelId(CHANNEL_ID);
    }
}
