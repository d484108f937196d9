/*
 * Adapts an OutputStream to AsyncSink. write drains byteCount bytes from the head segments of a
 * Buffer2, checks the timeout before each chunk and recycles each emptied segment. Any exception
 * from the stream, including a checked IOException, is rethrown unchanged through rethrow.
 */
package unnamed;

import java.io.OutputStream;

public final class OutputSink implements AsyncSink {

    public final Timeout timeout;
    public final OutputStream out;

    public OutputSink(Timeout timeout, OutputStream out) {
        this.timeout = timeout;
        this.out = out;
    }

    @Override
    public void write(Buffer2 source, long byteCount) {
        try {
            Util.checkOffsetAndCount(source.size, 0, byteCount);
            while (byteCount > 0) {
                timeout.throwIfReached();
                Segment head = source.head;
                // At most one segment per pass: with 10000 bytes asked and 8192 unread in the
                // head, the first pass writes 8192 and the next starts on the following segment.
                int toCopy = (int) Math.min(byteCount, head.limit - head.pos);
                out.write(head.data, head.pos, toCopy);
                head.pos += toCopy;
                byteCount -= toCopy;
                source.size -= toCopy;
                // An emptied segment is unlinked from the buffer before it goes back to the pool.
                if (head.pos == head.limit) {
                    source.head = head.next();
                    SegmentPool.recycle(head);
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void close() {
        try {
            out.close();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "sink(" + out + ")";
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
