/*
 * Map key that pairs a slot with a reflective Method and makes the method accessible on
 * construction, so later invocation reaches non-public methods.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodKey {

    public final int slot;
    public final Method method;

    public MethodKey(int slot, Method method) {
        this.slot = slot;
        this.method = method;
        method.setAccessible(true);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MethodKey)) {
            return false;
        }

        MethodKey that = (MethodKey) other;
        // Equality uses only the slot and the method name, so overloads sharing a name in one slot
        // compare equal.
        return this.slot == that.slot &&
            this.method.getName().equals(that.method.getName());
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: slot 2 and name "a" give 62 + 97 = 159.
        int hash = 31 * slot;
        hash += method.getName().hashCode();
        return hash;
    }
}
