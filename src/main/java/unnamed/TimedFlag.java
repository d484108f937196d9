/*
 * Mutable holder of a long timestamp and a boolean active flag.
 */
package unnamed;

public final class TimedFlag {
    public long timestamp;
    public boolean active;
}
