package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shared background services; recorder writes the browsing history, one write after another, on
 * a thread of its own.
 */
public final class ServiceLocator {
    public static ServiceLocator instance;
    public final TaskScheduler recorder;

    private ServiceLocator() {
        this.recorder = new TaskScheduler(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "HistoryRecorder");
                thread.setDaemon(true);
                return thread;
            }
        }));
    }

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }
}
