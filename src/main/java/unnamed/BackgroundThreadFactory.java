package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes background-priority threads.
 */
public final class BackgroundThreadFactory implements ThreadFactory {
    /**
     * kind is the call site's factory id; it selects nothing else here.
     */
    public BackgroundThreadFactory(int kind) {
    }

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }
        }, "active-resources");
    }
}
