/*
 * Immutable composite key over an Api, its options and a name, for hash-based lookups. The hash is
 * computed once in the constructor from all three fields with Arrays.hashCode. equals compares the
 * same three fields and tolerates nulls, so equal keys share a hash.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;
import java.util.Arrays;

public final class CacheKey {
    public final Api key;
    public final Api.ApiOptions type;
    public final String name;
    public final int hash;

    public CacheKey(Api key, Api.ApiOptions type, String name) {
        this.key = key;
        this.type = type;
        this.name = name;
        // Caching the hash holds up because the three fields are final and never reassigned after
        // this point.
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
        return Objects.equal(this.key, other.key) && Objects.equal(this.type,
                other
                        .type) && Objects.equal(this.name, other.name);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
