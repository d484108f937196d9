/*
 * Marker interface that adds no members of its own to Sized.
 */
package unnamed;

public interface MarkerBinding extends Sized {
}
