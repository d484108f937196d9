package unnamed;

/**
 * Demand channel between a producer and its subscriber: the subscriber asks for n more items.
 */
public interface Subscription {
    void request(long n);
}
