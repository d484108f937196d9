package unnamed;

import java.util.HashMap;

/**
 * Values that count as present for ttlMs milliseconds after they were put.
 */
public final class TimedCache {
    public final long ttlMs;
    public final HashMap<Object, Object[]> entries = new HashMap<>();

    public TimedCache(long ttlMs) {
        this.ttlMs = ttlMs;
    }

    public synchronized void put(Object key, Object value) {
        entries.put(key, new Object[]{value, System.currentTimeMillis() + ttlMs});
    }

    public synchronized Object get(Object key) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() > (Long) entry[1]) {
            entries.remove(key);
            return null;
        }
        return entry[0];
    }
}
