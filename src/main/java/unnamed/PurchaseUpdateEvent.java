package unnamed;

/**
 * Posted on the subscriber registry with the engine's result of verifying an in-app subscription
 * and the time it reported.
 */
public final class PurchaseUpdateEvent {
    public int result;
    public long time;
}
