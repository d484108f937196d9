package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The "PuffinMedia" channel that a page's camera and microphone notifications are posted to
 * (API 26 and above).
 */
public final class NotificationChannelHelper {
    public static final String CHANNEL_ID = "PuffinMedia";

    private NotificationChannelHelper() {
    }

    public static NotificationChannel getChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel(CHANNEL_ID);
    }

    /** Low importance: the notification shows without sound. */
    public static NotificationChannel createChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Media capture", NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        return channel;
    }
}
