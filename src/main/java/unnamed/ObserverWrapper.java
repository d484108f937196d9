package unnamed;

/**
 * Stands between an observer and a source: cancelling it cancels the observer's subscriptions,
 * and it reports whether the observer was cancelled.
 */
public final class ObserverWrapper implements ReadinessGate {
    public final ObserverBase observer;

    public ObserverWrapper(ObserverBase observer) {
        this.observer = observer;
    }

    @Override
    public boolean isReady() {
        return observer.isReady();
    }

    @Override
    public void prepare() {
        observer.prepare();
    }
}
