package unnamed;

import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;
import com.fenvoro.puffindownloadmanager.PuffinDownloadService;

/**
 * Runs on the UI thread after a pause: the request's notification shows it paused at its current
 * progress.
 */
public final class DownloadPauseTask implements Runnable {
    public final PuffinDownloadService service;
    public final DownloadEntry entry;

    /**
     * kind is the call site's task id (1 for pause); it selects nothing else here.
     */
    public DownloadPauseTask(PuffinDownloadService service, DownloadEntry entry, int kind) {
        this.service = service;
        this.entry = entry;
    }

    @Override
    public void run() {
        PuffinDownloadRequest request = entry.request;
        if (request.showNotification) {
            long total = entry.totalBytes;
            int progress = total > 0 ? (int) ((double) entry.downloadedBytes / total * 100) : 0;
            NotificationFactory.showDownloadNotification(service, (int) entry.id, NotificationFactory.STATE_PAUSED, request.webpageDownloadUri, progress, request.destinationUri, request.incognito, total, request.title);
        }
    }
}
