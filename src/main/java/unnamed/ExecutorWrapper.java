/*
 * Executor adapter that chooses its target by kind: 0 posts to an Android Handler, 1 posts to a
 * zzi built on a Looper, and any other kind wraps the runnable in a ConverterWaitTask of kind 11
 * and submits it to an ExecutorService.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.common.zzi;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public final class ExecutorWrapper implements Executor {
    public final int kind;
    public final Object delegate;

    public ExecutorWrapper(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                // A null runnable fails here, before anything is posted.
                runnable.getClass();
                Handler handler = (Handler) delegate;
                // Handler.post returns false when its looper is quitting; this is reported as the
                // rejection that the Executor contract uses.
                if (!handler.post(runnable)) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                return;
            case 1:
                ((zzi) delegate).post(runnable);
                return;
            default:
                ((ExecutorService) delegate).execute(new ConverterWaitTask(runnable, 11));
                return;
        }
    }

    public ExecutorWrapper(Looper looper) {
        this.kind = 1;
        this.delegate = new zzi(looper);
    }
}
