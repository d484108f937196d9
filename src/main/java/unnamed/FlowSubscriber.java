/*
 * Subscriber for one attempt of a retrying stream. It forwards items and completion to the
 * downstream of the RetryState owned by upstream, and on a FileNotFoundException it schedules
 * fallback as another attempt. Items and new subscriptions go through the shared
 * SubscriptionArbiter, whose emitting flag serialises access so that outstanding demand carries
 * over from one attempt to the next. After the first terminal signal, done makes this subscriber
 * ignore everything else.
 */
package unnamed;

import java.io.FileNotFoundException;

public final class FlowSubscriber extends BaseSubscriber {
    public boolean done;
    public final DispatchTask fallback;
    public final DispatchTask upstream;

    public FlowSubscriber(DispatchTask dispatchTask, DispatchTask dispatchTask2) {
        this.upstream = dispatchTask;
        this.fallback = dispatchTask2;
    }

    @Override
    public final void onComplete() {
        if (this.done) {
            return;
        }
        this.done = true;
        ((RetryState) this.upstream.owner).downstream.onComplete();
    }

    @Override
    public final void onError(Throwable th) {
        if (this.done) {
            return;
        }
        this.done = true;
        DispatchTask dispatchTask = this.upstream;
        RetryState retryState = (RetryState) dispatchTask.owner;
        RetryPredicate retryPredicate = retryState.retryPredicate;
        Integer attempts = retryState.attempts.get();
        retryPredicate.getClass();
        // retry a missing file while fewer than two attempts were made
        boolean shouldRetry = attempts.intValue() < 2 && (th instanceof FileNotFoundException);
        RetryState retryState2 = (RetryState) dispatchTask.owner;
        // For example, attempts 1 with a FileNotFoundException schedules a retry, while attempts 2
        // or any other error goes downstream. Once the scheduler's disposable is disposed, no
        // retry is scheduled.
        if (shouldRetry && !retryState2.scheduler.disposable.isDisposed()) {
            retryState2.scheduler.schedule(this.fallback);
            return;
        }
        retryState2.downstream.onError(th);
    }

    @Override
    public final void onNext(Object obj) {
        if (this.done) {
            return;
        }
        RetryState retryState = (RetryState) this.upstream.owner;
        retryState.downstream.onNext(obj);
        // Each delivered item uses up one unit of requested demand. If another thread is inside
        // the arbiter, the unit is counted in pendingProduced for that thread's drain to apply.
        SubscriptionArbiter subscriptionArbiter = ((RetryState) this.upstream.owner).arbiter;
        synchronized (subscriptionArbiter) {
            if (subscriptionArbiter.emitting) {
                subscriptionArbiter.pendingProduced++;
                return;
            }
            subscriptionArbiter.emitting = true;
        }
        try {
            long j = subscriptionArbiter.requested;
            // Long.MAX_VALUE means unbounded demand and is never decremented; a count that would
            // go below zero means the producer sent more items than were requested.
            if (j != Long.MAX_VALUE) {
                long j2 = j - 1;
                if (j2 < 0) {
                    throw new IllegalStateException("more items arrived than were requested");
                }
                subscriptionArbiter.requested = j2;
            }
            subscriptionArbiter.drain();
        } catch (Throwable th) {
            synchronized (subscriptionArbiter) {
                subscriptionArbiter.emitting = false;
            }
            throw th;
        }
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        // If another thread is emitting, the new subscription is parked in pendingProducer for
        // that thread's drain to adopt.
        SubscriptionArbiter subscriptionArbiter = ((RetryState) this.upstream.owner).arbiter;
        synchronized (subscriptionArbiter) {
            if (subscriptionArbiter.emitting) {
                subscriptionArbiter.pendingProducer = subscription;
                return;
            }
            subscriptionArbiter.emitting = true;
        }
        try {
            subscriptionArbiter.producer = subscription;
            // The new producer is asked for the currently outstanding demand, if any, so switching
            // producers keeps the count.
            long outstanding = subscriptionArbiter.requested;
            if (outstanding > 0) {
                subscription.request(outstanding);
            }
            subscriptionArbiter.drain();
        } catch (Throwable th) {
            synchronized (subscriptionArbiter) {
                subscriptionArbiter.emitting = false;
            }
            throw th;
        }
    }
}
