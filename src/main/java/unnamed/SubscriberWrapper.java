package unnamed;

/**
 * Lets a BaseSubscriber observe a completion source: the source's gate joins the subscriber's
 * subscription, and the end or error is passed on.
 */
public final class SubscriberWrapper implements Callback5 {
    public final BaseSubscriber subscriber;

    public SubscriberWrapper(BaseSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onResult(ReadinessGate taskHandle) {
        subscriber.subscription.add(taskHandle);
    }

    @Override
    public void onError(Throwable t) {
        subscriber.onError(t);
    }

    @Override
    public void onComplete() {
        subscriber.onComplete();
    }
}
