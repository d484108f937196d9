/*
 * A marker interface that adds no members beyond those inherited from Sized.
 */
package unnamed;

public interface ScopedMarker extends Sized {
}
