/*
 * Declares a factory whose single method produces a ReleaseGuard.
 */
package unnamed;

public interface ComponentFactory {
    ReleaseGuard create();
}
