/*
 * Holds one value or error received from upstream, hands itself to a CompletionListener, and
 * delivers the held signal to the downstream observer when call runs.
 */
package unnamed;

public final class ResultDispatcher
        extends ObserverBase
        implements Callback2 {
    public final CompletionListener completer;

    public final ObserverBase delegate;
    public Throwable error;
    public Object value;

    @Override
    public final void onError(Throwable th) {
        // Stored before registering, so the error is in place when call runs.
        this.error = th;
        this.completer.register(this);
    }

    @Override
    public final void onNext(Object obj) {
        this.value = obj;
        this.completer.register(this);
    }


    public ResultDispatcher(ObserverBase downObserver, CompletionListener disposable) {
        this.delegate = downObserver;
        this.completer = disposable;
    }

    /**
     * An error takes priority over a value. Each field is cleared before delivery so the
     * dispatcher keeps no reference to it, and release runs in finally so the completer is
     * released even if the downstream observer throws.
     */
    @Override
    public final void call() {

        CompletionListener completer =
                this.completer;

        try {
            Throwable throwable = this.error;
            ObserverBase delegate = this.delegate;
            if (throwable != null) {
                this.error = null;

                delegate.onError(throwable);
            } else {
                Object value = this.value;
                this.value = null;

                delegate.onNext(value);
            }
        } finally {
            completer.release();
        }
    }
}
