package unnamed;

import androidx.collection.ArrayMap;

/**
 * An ArrayMap whose hash code is computed once and kept until the map changes.
 */
public final class CachingArrayMap<K, V> extends ArrayMap<K, V> {
    private int hashCode;

    public CachingArrayMap(int capacity) {
        super(capacity);
    }

    @Override
    public void clear() {
        hashCode = 0;
        super.clear();
    }

    @Override
    public V put(K key, V value) {
        hashCode = 0;
        return super.put(key, value);
    }

    @Override
    public V removeAt(int index) {
        hashCode = 0;
        return super.removeAt(index);
    }

    @Override
    public V setValueAt(int index, V value) {
        hashCode = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            hashCode = super.hashCode();
        }
        return hashCode;
    }
}
