/*
 * Tracks how many items a downstream has requested and forwards requests to the current upstream
 * producer, letting one thread act at a time. request either takes the emitting role under the
 * lock or, if another thread holds it, adds the amount to pendingRequests. The holder then calls
 * drain. drain keeps applying queued requests, productions and producer swaps until none remain,
 * and then gives up the role.
 */
package unnamed;

public final class SubscriptionArbiter implements Subscription {
    /**
     * Marker for pendingProducer: when drain finds it, the current producer is dropped rather than
     * replaced.
     */
    public static final PurchaseOptions CANCELLED = new PurchaseOptions(19);
    public boolean emitting;
    public long pendingProduced;
    public Subscription pendingProducer;
    public long pendingRequests;
    public Subscription producer;
    public long requested;

    // Applies requests, productions and producer swaps queued while another thread was emitting.
    public final void drain() {
        while (true) {
            long missedRequested;
            long missedProduced;
            Subscription subscription;
            synchronized (this) {
                missedRequested = this.pendingRequests;
                missedProduced = this.pendingProduced;
                subscription = this.pendingProducer;
                // emitting is cleared inside the same lock that saw nothing queued, so a later
                // request either finds emitting false or is already in the queues.
                if (missedRequested == 0 && missedProduced == 0 && subscription == null) {
                    this.emitting = false;
                    return;
                }
                this.pendingRequests = 0L;
                this.pendingProduced = 0L;
                this.pendingProducer = null;
            }
            long current = this.requested;
            if (current != Long.MAX_VALUE) {
                long total = current + missedRequested;
                // Overflow, or reaching Long.MAX_VALUE, makes the count unbounded; for example,
                // Long.MAX_VALUE - 1 plus 5 wraps negative and becomes Long.MAX_VALUE.
                if (total < 0 || total == Long.MAX_VALUE) {
                    current = Long.MAX_VALUE;
                } else if ((current - missedProduced) + missedRequested < 0) {
                    throw new IllegalStateException("more produced than requested");
                } else {
                    current = total - missedProduced;
                }
                this.requested = current;
            }
            if (subscription != null) {
                if ((Object) subscription == CANCELLED) {
                    this.producer = null;
                } else {
                    this.producer = subscription;
                    // A new producer is asked for the whole outstanding count, not just the amount
                    // that was queued.
                    subscription.request(current);
                }
            } else {
                Subscription currentProducer = this.producer;
                if (currentProducer != null && missedRequested != 0) {
                    currentProducer.request(missedRequested);
                }
            }
        }
    }

    @Override
    public final void request(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required");
        }
        if (n == 0) {
            return;
        }
        synchronized (this) {
            if (this.emitting) {
                this.pendingRequests += n;
                return;
            }
            this.emitting = true;
        }
        try {
            // A sum that overflows is capped at Long.MAX_VALUE, the unbounded value that drain
            // leaves unchanged.
            long total = this.requested + n;
            if (total < 0) {
                total = Long.MAX_VALUE;
            }
            this.requested = total;
            Subscription subscription = this.producer;
            if (subscription != null) {
                subscription.request(n);
            }
            // drain applies anything other threads queued while the forwarding above ran.
            drain();
        } catch (Throwable e) {
            // emitting is released before rethrowing, so later calls act directly instead of
            // queueing.
            synchronized (this) {
                this.emitting = false;
            }
            throw e;
        }
    }
}
