package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The @Subscribe methods found per subscriber class, and a pool of four scan states.
 */
public final class MethodCache {
    public static final ConcurrentHashMap METHOD_CACHE = new ConcurrentHashMap();
    public static final FindState[] POOL = new FindState[4];

    private MethodCache() {}
}
