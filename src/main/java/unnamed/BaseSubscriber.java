/*
 * Abstract subscriber whose readiness follows a shared cancel flag: prepare() cancels that state
 * and isReady() then reports its cancelled value.
 */
package unnamed;

public abstract class BaseSubscriber implements ReadinessGate {
    public final CancelState subscription = new CancelState();

    @Override
    public final boolean isReady() {
        return subscription.cancelled;
    }

    @Override
    public final void prepare() {
        subscription.cancel();
    }

    public void onSubscribe(Subscription subscription) {
        synchronized (this) {}
        // The parameter shadows the field here; requesting Long.MAX_VALUE asks the source for an
        // unbounded stream.
        subscription.request(Long.MAX_VALUE);
    }

    public abstract void onNext(Object o);

    public abstract void onError(Throwable error);

    public abstract void onComplete();

}
