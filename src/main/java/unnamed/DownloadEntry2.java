package unnamed;

/**
 * A download sent to cloud storage through the engine, kept by DownloadNotifier under its engine
 * key until it ends: the request, its record once the engine reported BEGIN, and whether the
 * record belongs in the in-memory database (incognito page).
 */
public final class DownloadEntry2 {
    public final DownloadRequest request;
    public final boolean context;
    public DownloadInfo info;

    public DownloadEntry2(DownloadRequest request, boolean inMemory) {
        this.request = request;
        this.context = inMemory;
    }
}
