package org.chromium.base.task;

/**
 * A task whose result is delivered on the UI thread: onPostExecute, or onCancelled when the task
 * was cancelled first.
 */
public abstract class AsyncTask<Result> {
    private volatile boolean mCancelled;

    protected void onPostExecute(Result result) {}

    protected void onCancelled(Result result) {}

    public final boolean isCancelled() {
        return mCancelled;
    }

    public final void cancel() {
        mCancelled = true;
    }

    /** Delivers result to task; posted to the UI thread once the background work ends. */
    @SuppressWarnings("unchecked")
    public static void a(AsyncTask task, Object result) {
        if (task.isCancelled()) {
            task.onCancelled(result);
        } else {
            task.onPostExecute(result);
        }
    }
}
