package unnamed;

/**
 * One row of the downloads table of downloadmanager.db as DownloadDatabase2.getDownload reads it,
 * plus the message (provider name or error text) a cloud download last reported.
 */
public final class DownloadInfo {
    public long id;
    public String filename;
    public String path;
    public String webpage;
    public long size;
    public long currentSize;
    public CloudProvider cloudProvider;
    public int state;
    public String mimetype;
    public boolean canceled;
    public String message;
}
