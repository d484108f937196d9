package unnamed;

import android.view.ViewGroup;

/**
 * Sizes the cards of the rows of a container to their content (kind 7 of DispatchRunnable, below
 * SDK 21 only). Only the task registered last runs; an earlier one still queued does nothing.
 */
public final class CardRowResizer {
    public static DispatchRunnable pendingTask;
    /** What the last resize was asked for (the container). */
    public static Object state;

    private CardRowResizer() {
    }

    public static synchronized DispatchRunnable getPendingTask() {
        return pendingTask;
    }

    public static void schedule(ViewGroup container) {
        DispatchRunnable task = new DispatchRunnable();
        task.target = container;
        synchronized (CardRowResizer.class) {
            pendingTask = task;
            state = container;
        }
        container.post(task);
    }
}
