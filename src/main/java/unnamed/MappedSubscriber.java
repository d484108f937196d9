package unnamed;

/**
 * Passes each value through the function to the downstream subscriber; errors and the end go
 * straight on. The two slots and the arbiter are what cancel the upstream.
 */
public final class MappedSubscriber extends BaseSubscriber {
    public final BaseSubscriber downstream;
    public final Transformer function;
    public final CancelState slot;
    public final CancelState composite;
    public final SubscriptionArbiter arbiter;

    public MappedSubscriber(BaseSubscriber downstream, Transformer function, CancelState slot,
            CancelState composite, SubscriptionArbiter arbiter) {
        this.downstream = downstream;
        this.function = function;
        this.slot = slot;
        this.composite = composite;
        this.arbiter = arbiter;
    }

    @Override
    public void onNext(Object o) {
        Object mapped;
        try {
            mapped = function.transform(o);
        } catch (Throwable t) {
            ActivityLauncherBase.throwIfFatal(t);
            prepare();
            downstream.onError(t);
            return;
        }
        downstream.onNext(mapped);
    }

    @Override
    public void onError(Throwable error) {
        downstream.onError(error);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }
}
