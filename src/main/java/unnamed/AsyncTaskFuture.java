/*
 * Future that runs a WorkerCallable for an AsyncTaskRunner and, from done(), passes the outcome to
 * the runner unless the runner's taskInvoked flag is set.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class AsyncTaskFuture extends FutureTask {
    public final AsyncTaskRunner task;

    public AsyncTaskFuture(AsyncTaskRunner asyncTaskRunner, WorkerCallable callable) {
        super(callable);
        this.task = asyncTaskRunner;
    }

    @Override // java.util.concurrent.FutureTask
    public final void done() {
        AsyncTaskRunner taskRunner = this.task;
        try {
            // done() runs only after the work has finished, so get() does not block here; it
            // rethrows a failure or cancellation as the exceptions caught below.
            Object tagResult = get();
            if (!taskRunner.taskInvoked.get()) {
                taskRunner.postResult(tagResult);
                return;
            }
            return;
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
            return;
        } catch (ExecutionException e2) {
            // A failure inside the callable is rethrown unchecked, carrying the original cause.
            throw new RuntimeException("An error occurred while executing doInBackground()", e2.getCause());
        } catch (CancellationException unused) {
            if (!taskRunner.taskInvoked.get()) {
                taskRunner.postResult(null);
                return;
            }
            return;
        } catch (Throwable th) {
            throw new RuntimeException("An error occurred while executing doInBackground()", th);
        }
    }
}
