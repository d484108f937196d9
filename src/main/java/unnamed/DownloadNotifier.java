package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Notification side of downloads saved to cloud storage: the entries the engine still reports
 * on (keyed by its download key), the notification ids shown for them, and where their progress
 * goes.
 */
public final class DownloadNotifier {
    public final ConcurrentHashMap<String, DownloadEntry2> pendingDownloads = new ConcurrentHashMap<>();
    public final HashSet<Integer> notificationIds = new HashSet<>();
    public final Context context;
    public final NotificationManager notificationManager;
    public final DownloadUpdateListener listener;

    public DownloadNotifier(Context context, DownloadUpdateListener listener) {
        this.context = context;
        this.listener = listener;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * What tapping a download's notification opens: once it is in cloud storage, that provider's
     * app when installed; otherwise this app.
     */
    public Intent createIntent(DownloadInfo info) {
        Intent intent = null;
        if (info.state == 2 && info.cloudProvider != null) {
            String packageName = null;
            if (info.cloudProvider == CloudProvider.DROPBOX) {
                packageName = "com.dropbox.android";
            } else if (info.cloudProvider == CloudProvider.GOOGLE_DRIVE) {
                packageName = "com.google.android.apps.docs";
            } else if (info.cloudProvider == CloudProvider.ONEDRIVE) {
                packageName = "com.microsoft.skydrive";
            }
            if (packageName != null) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            }
        }
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent == null) {
            intent = new Intent().setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
