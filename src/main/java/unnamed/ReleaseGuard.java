/*
 * Tracks whether a resource was released and rejects use afterwards.
 */
package unnamed;

public final class ReleaseGuard {
    /**
     * Volatile so a release on one thread is seen by checks on others.
     */
    public volatile boolean released;

    // Throw exception if already released
    public final void checkNotReleased() {
        if (this.released) {
            throw new IllegalStateException("Already released");
        }
    }
}
