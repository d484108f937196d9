package unnamed;

import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;

/**
 * The listener side of PuffinDownloadService (DownloadHandler below API 29, DownloadHandler2 from
 * 29): maps service request ids to download records and follows their updates. Ids given to
 * enqueue/removeDownload/onProgress are service request ids; cancel takes a record id.
 */
public interface DownloadTracker {
    void enqueue(long id, PuffinDownloadRequest request);

    void cancel(long recordId);

    void removeDownload(long id);

    void onProgress(int state, long id, long downloadedBytes, long totalBytes);
}
