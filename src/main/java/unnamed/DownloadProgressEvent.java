package unnamed;

/**
 * Posted on the subscriber bus when a download record's progress changes: the record id (as
 * text) and the percentage done.
 */
public final class DownloadProgressEvent {
    public final String downloadId;
    public final int percent;

    public DownloadProgressEvent(String downloadId, int percent) {
        this.downloadId = downloadId;
        this.percent = percent;
    }
}
