/*
 * Wraps a Class for use as a key: two keys are equal when ObjectUtil.areEqual accepts their types,
 * and the hash is the type's own hash.
 */
package unnamed;

public final class ClassKey implements ClassContainer {
    public final Class type;

    public ClassKey(Class type) {
        this.type = type;
    }

    @Override
    public final Class getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ClassKey) {
            Class otherType = ((ClassKey)other).type;
            if (ObjectUtil.areEqual(this.type, otherType)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode();
    }

    @Override
    public final String toString() {
        // The returned text adds a note to the type's own string that Kotlin reflection is
        // unavailable.
        return this.type.toString() + " (Kotlin reflection is not available)";
    }
}
