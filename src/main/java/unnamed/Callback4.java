/*
 * Marker interface adding nothing to TaskTarget; ActionHolder's type 11 path calls the callback
 * stored in context through it.
 */
package unnamed;

public interface Callback4 extends TaskTarget {
}
