package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The schedulers work runs on: get() is the main thread's (unless a hook replaces it); an
 * instance runs work on a background thread of its own.
 */
public final class SchedulerProvider {
    public static HandlerScheduler mainThread;
    public final HandlerScheduler background;

    public SchedulerProvider(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        this.background = new HandlerScheduler(thread.getLooper());
    }

    public static synchronized HandlerScheduler get() {
        HandlerScheduler hook = SchedulerHooks.instance.getHook();
        if (hook != null) {
            return hook;
        }
        if (mainThread == null) {
            mainThread = new HandlerScheduler(Looper.getMainLooper());
        }
        return mainThread;
    }
}
