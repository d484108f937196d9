package unnamed;

/**
 * A subscriber registered for one of its methods. active turns false when it is unregistered, so
 * events already queued for it are dropped.
 */
public final class SubscriberEntry {
    public final Object subscriber;
    public final SubscriberMethod subscriberMethod;
    public volatile boolean active;

    public SubscriberEntry(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.active = true;
    }
}
