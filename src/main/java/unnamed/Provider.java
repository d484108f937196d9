/*
 * Factory interface with a single create method returning an Object.
 */
package unnamed;

public interface Provider {
    Object create();
}
