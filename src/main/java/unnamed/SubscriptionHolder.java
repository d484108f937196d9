package unnamed;

/**
 * Holds the program's one SubscriptionState (set by its constructor) for the subscription monitor.
 */
public final class SubscriptionHolder {
    public static SubscriptionState instance;

    private SubscriptionHolder() {
    }
}
