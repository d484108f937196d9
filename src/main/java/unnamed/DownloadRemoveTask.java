package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.fenvoro.puffindownloadmanager.PuffinDownloadService;

/**
 * Runs on the UI thread after a request was deleted: its notification goes away.
 */
public final class DownloadRemoveTask implements Runnable {
    public final PuffinDownloadService service;
    public final DownloadEntry entry;

    /**
     * kind is the call site's task id (3 for delete); it selects nothing else here.
     */
    public DownloadRemoveTask(PuffinDownloadService service, DownloadEntry entry, int kind) {
        this.service = service;
        this.entry = entry;
    }

    @Override
    public void run() {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel((int) entry.id);
    }
}
