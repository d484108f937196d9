/*
 * Immutable pair of long start and end values; the constructor takes start first.
 */
package unnamed;

public final class LongPair {
    public final long end;
    public final long start;

    public LongPair(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
