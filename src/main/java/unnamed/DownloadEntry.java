package unnamed;

import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;

/**
 * Two shapes. The service shape (id, request) is one request of PuffinDownloadService with its
 * transfer progress; state uses the service codes 1 complete, 3 failed, 4 in progress. The tracker
 * shape (fromFallback, download) is what DownloadHandler/DownloadHandler2 keep per service id: the
 * download record and whether it lives in the in-memory database.
 */
public final class DownloadEntry {
    public long id;
    public PuffinDownloadRequest request;
    public volatile boolean paused;
    public long downloadedBytes;
    public long totalBytes = -1;
    public int state;
    public String errorMessage;

    public boolean fromFallback;
    public DownloadInfo download;

    public DownloadEntry(long id, PuffinDownloadRequest request) {
        this.id = id;
        this.request = request;
    }

    public DownloadEntry(boolean fromFallback, DownloadInfo download) {
        this.fromFallback = fromFallback;
        this.download = download;
    }
}
