package unnamed;

/**
 * Base of the schedulers the reactive sources run work on.
 */
public abstract class Intrinsics {
    /** The scheduler's clock, in milliseconds. */
    public long now() {
        return System.currentTimeMillis();
    }
}
