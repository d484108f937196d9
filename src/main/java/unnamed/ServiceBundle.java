/*
 * Holds an Android Context and two Clock instances, all set once by the constructor.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

public final class ServiceBundle {
    public final Clock primaryCache;
    public final Context context;
    public final Clock secondaryCache;

    /**
     * The first Clock argument becomes primaryCache and the second becomes secondaryCache.
     */
    public ServiceBundle(Context context, Clock cacheStore, Clock cacheStore2) {
        this.context = context;
        this.primaryCache = cacheStore;
        this.secondaryCache = cacheStore2;
    }
}
