/*
 * Subscription that hands one stored value and then completion to its subscriber on demand. The
 * inherited AtomicBoolean records that delivery has begun, so repeated or concurrent requests emit
 * at most once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleItemProducer extends AtomicBoolean implements Subscription {
    public final BaseSubscriber parent;
    public final Object value;

    public SingleItemProducer(BaseSubscriber subscriber, Object value) {
        this.parent = subscriber;
        this.value = value;
    }

    @Override
    public final void request(long n) {
        // Negative demand is rejected; zero demand is accepted but does nothing.
        if (n < 0L) {
            throw new IllegalArgumentException("n >= 0 required");
        }
        // Emits the value once, on the first positive request.
        if (n != 0L && compareAndSet(false, true)) {
            BaseSubscriber parent = this.parent;
            if (!parent.subscription.cancelled) {
                Object value = this.value;
                try {
                    parent.onNext(value);
                } catch (Throwable e) {
                    // An exception from onNext is reported through onError with the value
                    // attached, and onComplete is then skipped.
                    ActivityLauncherBase.throwIfFatal(e);
                    BaseException.addValueAsLastCause(e, value);
                    parent.onError(e);
                    return;
                }
                // A cancel during onNext suppresses completion.
                if (!parent.subscription.cancelled) {
                    parent.onComplete();
                }
            }
        }
    }
}
