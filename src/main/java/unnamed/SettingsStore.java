package unnamed;

import com.google.gson.Gson;

import java.io.IOException;

/**
 * A two-level key/value cache ("dualcache"): a MemoryCache in front of a DiskCacheFactory folder
 * opened by ActionHandler.openDiskCache. Values are kept on disk as JSON of {@code valueClass}.
 * JicamaManager keeps Open Graph data and the "site opened" flags in two of these.
 */
public class SettingsStore {
    private static final Gson GSON = new Gson();
    /**
     * The app version the disk level is tagged with (a different version clears it).
     */
    public final int maxSize;
    public final Class valueClass;
    public final String name;
    /**
     * 0 = memory only, 1 = memory and disk.
     */
    public int mode;
    public DiskCacheFactory cache;
    public MemoryCache memoryCache;

    public SettingsStore(int appVersion, Class valueClass, String name) {
        this.maxSize = appVersion;
        this.valueClass = valueClass;
        this.name = name;
    }

    public Object get(String key) {
        if (memoryCache != null) {
            Object value = memoryCache.get(key);
            if (value != null) {
                return value;
            }
        }
        if (mode == 1 && cache != null) {
            String text = cache.get(key);
            if (text != null) {
                try {
                    Object value = GSON.fromJson(text, valueClass);
                    if (value != null && memoryCache != null) {
                        memoryCache.put(key, value);
                    }
                    return value;
                } catch (RuntimeException e) {
                    cache.remove(key);
                }
            }
        }
        return null;
    }

    public void put(Object value, String key) {
        if (value == null) {
            return;
        }
        if (memoryCache != null) {
            memoryCache.put(key, value);
        }
        if (mode == 1 && cache != null) {
            try {
                cache.put(key, GSON.toJson(value));
            } catch (IOException e) {
                // the memory level still holds the value
            }
        }
    }
}
