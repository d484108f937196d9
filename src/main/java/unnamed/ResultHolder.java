package unnamed;

/**
 * Holds the gate of one subscription; release() cancels it and every gate stored later.
 */
public final class ResultHolder {
    public final SubscriptionReference state = new SubscriptionReference();

    public final void release() {
        Object current = this.state.getAndSet(DisposedMarker.INSTANCE);
        if (current != null && current != DisposedMarker.INSTANCE) {
            ((ReadinessGate) current).prepare();
        }
    }

    public final boolean isReleased() {
        return this.state.get() == DisposedMarker.INSTANCE;
    }
}
