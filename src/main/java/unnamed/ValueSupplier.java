/*
 * Supplies a value on demand through get(). The type of the result is up to each implementer.
 */
package unnamed;

public interface ValueSupplier {
    Object get();
}
