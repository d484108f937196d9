package unnamed;

import java.lang.ref.WeakReference;

/**
 * The tag is held strongly, so it stays reachable after the holder is cleared.
 */
public final class WeakTagReference extends WeakReference {
    public final Object tag;

    public WeakTagReference(TagHolder holder, Object obj) {
        super(holder);
        this.tag = obj;
    }
}
