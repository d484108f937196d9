package unnamed;

import java.util.HashMap;

/**
 * Shared map from a class to the object registered for it.
 */
public final class ClassRegistry {
    public final HashMap<Class<?>, Object> entries = new HashMap<>();

    public synchronized void register(Class<?> type, Object value) {
        entries.put(type, value);
    }

    public synchronized Object get(Class<?> type) {
        return entries.get(type);
    }
}
