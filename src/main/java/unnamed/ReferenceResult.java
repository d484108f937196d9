package unnamed;

/**
 * An image result handed to callers: the resource, whether it may be kept in the memory cache or
 * recycled, its key, and who is told when it is released.
 */
public final class ReferenceResult {
    public final ServiceHandle resource;
    public final boolean memoryCacheable;
    public final boolean recyclable;
    public final DigestKey key;
    public final ReferenceDispatcher listener;

    public ReferenceResult(ServiceHandle resource, boolean memoryCacheable, boolean recyclable, DigestKey key, ReferenceDispatcher listener) {
        this.resource = resource;
        this.memoryCacheable = memoryCacheable;
        this.recyclable = recyclable;
        this.key = key;
        this.listener = listener;
    }
}
