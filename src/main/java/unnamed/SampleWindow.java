/*
 * Mutable holder of a list of entries, a threshold starting at 5, and two timestamps starting at
 * zero.
 */
package unnamed;

import java.util.ArrayList;

public final class SampleWindow {
    public final ArrayList entries;
    public int threshold;
    public long lastTimestamp;
    public long startTime;

    public SampleWindow() {
        this.entries = new ArrayList();
        this.threshold = 5;
        this.lastTimestamp = 0L;
        this.startTime = 0L;
    }
}
