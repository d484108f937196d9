package unnamed;

import android.content.Context;

/**
 * Groups a context with a primary and a secondary cache, fixed at construction.
 */
public final class ServiceBundle {
    public final CacheStore primaryCache;
    public final Context context;
    public final CacheStore secondaryCache;

    public ServiceBundle(Context context, CacheStore cacheStore, CacheStore cacheStore2) {
        this.context = context;
        this.primaryCache = cacheStore;
        this.secondaryCache = cacheStore2;
    }
}
