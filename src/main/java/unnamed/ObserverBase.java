/*
 * Base observer whose readiness lives in one CancelState. isReady reads its ready flag, prepare
 * forwards to it, and add registers further gates with it.
 */
package unnamed;

public abstract class ObserverBase implements ReadinessGate {
    public final CancelState subscriptions = new CancelState();

    public abstract void onError(Throwable th);

    public abstract void onNext(Object obj);

    @Override
    public final boolean isReady() {
        return this.subscriptions.ready;
    }

    @Override
    public final void prepare() {
        this.subscriptions.prepare();
    }

    public final void add(ReadinessGate cancellable) {
        this.subscriptions.add(cancellable);
    }
}
