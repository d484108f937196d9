/*
 * Marker interface adding nothing to TaskTarget.
 */
package unnamed;

public interface Listener extends TaskTarget {
}
