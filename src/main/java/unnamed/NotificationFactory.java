package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.fenvoro.puffinTV.R;

import java.io.File;

/**
 * Download notifications on the "DownloadChannel" channel: the download service's foreground
 * notification and one notification per download (in progress, paused, complete or failed).
 */
public final class NotificationFactory {
    public static final String CHANNEL_ID = "DownloadChannel";
    /** The default configuration LemonUtilities.getConfig falls back to. */
    public static final MultiTypeHelper defaultConfig = new MultiTypeHelper();
    public static final int STATE_IN_PROGRESS = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FAILED = 3;

    private NotificationFactory() {
    }

    /**
     * A builder on the download channel, creating the channel first where channels exist.
     */
    public static NotificationCompat.Builder createBuilder(Context context, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.download_channel_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }

    /**
     * The notification PuffinDownloadService runs in the foreground with while it transfers.
     */
    public static Notification buildForeground(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return createBuilder(context, notificationManager)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.download_service_running))
                .setOngoing(true)
                .setContentIntent(launchIntent(context, 0))
                .build();
    }

    /**
     * Shows or replaces notification id for one download. state is one of the STATE_ values; a null
     * progress also means complete. An incognito download shows no title and no page. A complete
     * download opens fileUri when tapped; the others open the app.
     */
    public static void showDownloadNotification(Context context, int id, int state, Uri pageUri, Integer progress, Uri fileUri, boolean incognito, long totalBytes, String title) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = createBuilder(context, notificationManager);
        String name = incognito ? context.getString(R.string.incognito_download) : title;
        builder.setContentTitle(name);
        if (!incognito && pageUri != null && pageUri.getHost() != null) {
            builder.setSubText(pageUri.getHost());
        }
        if (state == STATE_COMPLETE || progress == null) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentText(context.getString(R.string.download_complete))
                    .setAutoCancel(true)
                    .setContentIntent(viewIntent(context, id, fileUri));
        } else if (state == STATE_FAILED) {
            builder.setSmallIcon(android.R.drawable.stat_notify_error)
                    .setContentText(context.getString(R.string.download_unsuccessful))
                    .setAutoCancel(true)
                    .setContentIntent(launchIntent(context, id));
        } else {
            String text = state == STATE_PAUSED ? context.getString(R.string.download_paused) : progress + "%";
            if (totalBytes > 0) {
                text = text + " - " + Formatter.formatShortFileSize(context, totalBytes);
            }
            builder.setSmallIcon(state == STATE_PAUSED ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                    .setContentText(text)
                    .setProgress(100, progress, false)
                    .setOngoing(state != STATE_PAUSED)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(launchIntent(context, id));
        }
        notificationManager.notify(id, builder.build());
    }

    public static PendingIntent launchIntent(Context context, int requestCode) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent().setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * ACTION_VIEW of a downloaded file; a file path is shared through the app's FileProvider.
     */
    public static PendingIntent viewIntent(Context context, int requestCode, Uri fileUri) {
        Uri uri = fileUri;
        String type = null;
        if ("content".equals(fileUri.getScheme())) {
            type = context.getContentResolver().getType(fileUri);
        } else {
            File file = new File(fileUri.getPath());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                uri = Uri.fromFile(file);
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
