package unnamed;

import android.os.HandlerThread;

import com.fenvoro.lemonade.LemonUtilities;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Where tab thumbnails are kept: the "thumbnails" folder of the cache, the lock its files are
 * written under and the thread thumbnails are prepared on.
 */
public final class ThumbnailStore {
    public static ThumbnailStore instance;
    public final HandlerScheduler scheduler;
    public final Object lock = new ReentrantReadWriteLock();
    public final Object directory;

    private ThumbnailStore() {
        HandlerThread thread = new HandlerThread("ThumbnailStore");
        thread.start();
        this.scheduler = new HandlerScheduler(thread.getLooper());
        File folder = new File(LemonUtilities.context.getCacheDir(), "thumbnails");
        folder.mkdirs();
        this.directory = folder;
    }

    public static synchronized ThumbnailStore getInstance() {
        if (instance == null) {
            instance = new ThumbnailStore();
        }
        return instance;
    }
}
