/*
 * Observer that stores each incoming ReadinessGate in the ResultHolder's atomic state. Callback
 * failures and errors go to reportError before they reach the thread's handler.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the callback once on completion, releases the held subscription and
 * hands failures to the current thread's {@link Thread.UncaughtExceptionHandler}.
 */
public final class SafeRunnable implements Callback5 {
    public final UrlLoadCallback callable;
    public final ResultHolder subscriptions;
    // guards against running the callback more than once
    public boolean done;

    public SafeRunnable(UrlLoadCallback callable, ResultHolder subscriptions) {
        this.callable = callable;
        this.subscriptions = subscriptions;
    }

    @Override
    public final void onResult(ReadinessGate subscription) {
        ResultHolder subscriptions = this.subscriptions;
        if (subscription == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        AtomicReference state;
        ReadinessGate current;
        // Compare-and-set loop: it re-reads state and retries whenever another thread replaced the
        // value between get and compareAndSet.
        do {
            state = (SubscriptionReference) subscriptions.state;
            current = (ReadinessGate) state.get();
            // Once the holder holds DisposedMarker.INSTANCE, the new gate is not stored; prepare()
            // is called on it and the method returns.
            if (current == DisposedMarker.INSTANCE) {
                subscription.prepare();
                return;
            }
        } while (!state.compareAndSet(current, subscription));
    }

    @Override
    public final void onError(Throwable value) {
        RequestTypeConstant.reportError(value);
        // The holder is released before the handler runs, so the release still happens if the
        // handler throws.
        subscriptions.release();
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, value);
    }

    @Override
    public final void onComplete() {
        // done is set before the call, so a second onComplete, including one re-entered from
        // callable, returns here.
        if (done) {
            return;
        }
        done = true;
        try {
            callable.call();
        } catch (Throwable ex) {
            // Callback failures are reported and passed to the handler instead of being thrown to
            // the caller.
            RequestTypeConstant.reportError(ex);
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, ex);
        }
        finally {
            subscriptions.release();
        }
    }
}
