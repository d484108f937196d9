package org.chromium.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the application's main (UI) thread.
 */
public final class ThreadUtils {
    private static Handler sUiThreadHandler;

    private ThreadUtils() {
    }

    public static synchronized Handler getUiThreadHandler() {
        if (sUiThreadHandler == null) {
            sUiThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sUiThreadHandler;
    }

    public static boolean runningOnUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Runs the task at once when called on the UI thread, otherwise posts it there.
     */
    public static void runOnUiThread(Runnable r) {
        if (runningOnUiThread()) {
            r.run();
        } else {
            getUiThreadHandler().post(r);
        }
    }

    /**
     * Always posts, so the task runs after the current UI-thread work even when called there.
     */
    public static void postOnUiThread(Runnable r) {
        getUiThreadHandler().post(r);
    }
}
