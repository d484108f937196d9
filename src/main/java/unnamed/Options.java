/*
 * Serves as a digest key for a set of Option values. updateDigest walks the map in index order and
 * lets each option's keyUpdater add that option's key bytes and value to the MessageDigest.
 * equals, hashCode and toString depend only on the map, so two Options with equal entries are
 * interchangeable as keys.
 */
package unnamed;

import androidx.collection.ArrayMap;

import java.security.MessageDigest;

public final class Options implements DigestKey
{
    public final CachingArrayMap values;
    
    public Options()
    {
        this.values = new CachingArrayMap(0);
    }
    
    @Override
    public final void updateDigest(final MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size(); ++i) {
            final Option option = (Option) this.values.keyAt(i);
            final Object value = this.values.valueAt(i);
            final CacheKeyUpdater keyUpdater = option.keyUpdater;
            // The key string is encoded with DigestKey.CHARSET once and cached on the Option, so
            // later digests reuse the same bytes.
            if (option.cachedKeyBytes == null) {
                option.cachedKeyBytes = option.key.getBytes(DigestKey.CHARSET);
            }
            keyUpdater.updateDiskCacheKey(option.cachedKeyBytes, value, messageDigest);
        }
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o instanceof Options && this.values.equals(((Options)o).values);
    }
    
    public final Object getValue(final Option option) {
        final ArrayMap values = this.values;
        // Uses containsKey rather than a null check, so an entry stored as null returns null
        // instead of the option's default value.
        if (values.containsKey(option)) {
            return values.get(option);
        }
        return option.value;
    }
    
    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }
    
    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
