package unnamed;

import java.util.Arrays;

public final class CacheKey {
    public final EntryKey key;
    public final EntryType type;
    public final String name;
    public final int hash;

    public CacheKey(EntryKey key, EntryType type, String name) {
        this.key = key;
        this.type = type;
        this.name = name;
        this.hash = Arrays.hashCode(new Object[]{key, type, name});
    }

    @Override
    public final boolean equals(Object obj) {
        CacheKey other;
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof CacheKey)) {
            return false;
        }

        other = (CacheKey) obj;
        return CoroutineResultChecker.areEqual(this.key, other.key) && CoroutineResultChecker.areEqual(this.type,
                other
                        .type) && CoroutineResultChecker.areEqual(this.name, other.name);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
