package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference to an image result in use. It keeps the underlying resource (task) of a
 * cacheable result, so the resource can go back to the cache once the result is collected.
 */
public final class ActiveReference extends WeakReference<ReferenceResult> {
    public final DigestKey key;
    public final boolean notify;
    public ServiceHandle task;

    public ActiveReference(DigestKey key, ReferenceResult result, ReferenceQueue queue) {
        super(result, queue);
        this.key = key;
        this.notify = result.memoryCacheable;
        this.task = result.memoryCacheable ? result.resource : null;
    }
}
