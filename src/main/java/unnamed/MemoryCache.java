package unnamed;

import android.util.LruCache;

/**
 * In-memory level of a SettingsStore: a least-recently-used map bounded by an estimated size in
 * bytes (two bytes per character of the key and of the value's text form).
 */
public final class MemoryCache extends LruCache<String, Object> {
    public MemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Object value) {
        String text = String.valueOf(value);
        return 2 * (key.length() + text.length()) + 16;
    }
}
