package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs work on the executor it was made with.
 */
public final class TaskScheduler {
    public final Executor executor;

    public TaskScheduler(Executor executor) {
        this.executor = executor;
    }

    public final void execute(Runnable task) {
        this.executor.execute(task);
    }
}
