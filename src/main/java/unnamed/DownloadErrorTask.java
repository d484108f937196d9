package unnamed;

import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;
import com.fenvoro.puffindownloadmanager.PuffinDownloadService;

/**
 * Runs on the UI thread after a transfer failed: saves the failure with the request and, when the
 * request shows notifications, turns its notification into a failed one.
 */
public final class DownloadErrorTask implements Runnable {
    public final PuffinDownloadService service;
    public final DownloadEntry entry;
    public final Throwable error;

    public DownloadErrorTask(PuffinDownloadService service, DownloadEntry entry, Throwable error) {
        this.service = service;
        this.entry = entry;
        this.error = error;
    }

    @Override
    public void run() {
        service.database.updateError(entry.id, String.valueOf(error));
        PuffinDownloadRequest request = entry.request;
        if (request.showNotification) {
            NotificationFactory.showDownloadNotification(service, (int) entry.id, NotificationFactory.STATE_FAILED, request.webpageDownloadUri, 0, request.destinationUri, request.incognito, entry.totalBytes, request.title);
        }
    }
}
