/*
 * Stateless Api.ApiOptions singleton: every NullValueKey equals every other, and all share one
 * fixed hash code.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;
import java.util.Arrays;

public final class NullValueKey implements Api.ApiOptions {
    public static final NullValueKey INSTANCE = new NullValueKey();

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof NullValueKey)) {
            return false;
        }

        // Each Objects.equal(null, null) is true, so any two NullValueKey instances compare equal.
        return Objects.equal(null, null)
            && Objects.equal(null, null)
            && Objects.equal(null, null)
            && Objects.equal(null, null)
            && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The array is fixed, so Arrays.hashCode returns the same value for every instance,
        // consistent with equals.
        Object[] elements = {
            Boolean.FALSE, Boolean.FALSE, null,
            Boolean.FALSE, Boolean.FALSE, null,
            null, null, null
        };
        return Arrays.hashCode(elements);
    }
}
