/*
 * Weak reference to a StreamAllocation that also holds a strong reference to a tag. The tag stays
 * reachable while the allocation itself can be collected.
 */
package unnamed;

import com.squareup.okhttp.internal.http.StreamAllocation;
import java.lang.ref.WeakReference;

public final class WeakTagReference extends WeakReference {
    public final Object tag;

    public WeakTagReference(StreamAllocation holder, Object obj) {
        super(holder);
        this.tag = obj;
    }
}
