package unnamed;

/**
 * Subscriber a scheduled subscription makes: it passes values and errors on to the observer the
 * DeferredCall carries.
 */
public final class Subscriber extends ObserverBase {
    public final DeferredCall call;
    public final int kind;

    public Subscriber(DeferredCall call, int kind) {
        this.call = call;
        this.kind = kind;
    }

    @Override
    public void onNext(Object value) {
        ((ObserverBase) this.call.payload).onNext(value);
    }

    @Override
    public void onError(Throwable th) {
        ((ObserverBase) this.call.payload).onError(th);
    }
}
