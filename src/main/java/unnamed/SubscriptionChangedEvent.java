package unnamed;

/**
 * Posted on the subscriber registry when the engine activates or deactivates the subscription.
 */
public final class SubscriptionChangedEvent {
    public boolean active;
}
