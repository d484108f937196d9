package unnamed;

/**
 * Told when an image result is no longer in use, so its resource can be cached or recycled.
 */
public interface ReferenceDispatcher {
    void deliver(DigestKey key, ReferenceResult result);
}
