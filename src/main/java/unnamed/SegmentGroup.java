/*
 * Holds a fixed number of segments, each created at construction from the shared pool, plus a
 * mutable lastSequence that starts at 0.
 */
package unnamed;

public final class SegmentGroup {
    public final int segmentCount;
    public long lastSequence;
    public final Segment[] segments;

    public SegmentGroup(Pool segmentPool, int segmentCount) {
        this.segmentCount = segmentCount;
        // A negative segmentCount throws NegativeArraySizeException here.
        this.segments = new Segment[segmentCount];
        for (int i = 0; i < segmentCount; i++) {
            segments[i] = new Segment(segmentPool);
         }
    }
}
