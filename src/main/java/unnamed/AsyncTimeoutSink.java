/*
 * Wraps another sink so that each write, flush and close runs inside an enter/exit window of the
 * shared timeout. write splits the requested byte count into chunks made of whole segments, each
 * reaching at least 64 KiB unless fewer bytes remain. Only the delegate call for each chunk is
 * timed, so a long transfer that keeps progressing is not measured against a single deadline.
 * Every operation follows the same order: enter the timeout, call the delegate, then exit. On
 * failure the exception is rethrown through exit.
 */
package unnamed;

import java.io.IOException;

public final class AsyncTimeoutSink implements AsyncSink
{
    public final AsyncTimeout timeout;
    public final AsyncSink sink;

    public AsyncTimeoutSink(AsyncTimeout timeout, AsyncSink sink) {
        this.timeout = timeout;
        this.sink = sink;
    }

    @Override
    public void write(Buffer2 source, long byteCount) throws IOException {
        // Rejects a byteCount larger than the buffer holds before any chunking starts, since the
        // segment walk below relies on enough bytes being present.
        Util.checkOffsetAndCount(source.size, 0L, byteCount);
        while (byteCount > 0L) {
            // Count how many bytes to write. This loop guarantees we split on a segment boundary.
            long toWrite = 0L;
            // Adds whole segment lengths from the head until the total reaches 65536; with
            // 8192-byte segments that takes eight segments.
            for (Segment s = source.head; toWrite < 65536L; s = s.next) {
                int segmentSize = s.limit - s.pos;
                toWrite += segmentSize;
                // When the remaining count is reached first, the chunk is clipped to it. For
                // example, 10000 bytes left in 8192-byte segments gives 8192, then 16384, which is
                // clipped to 10000.
                if (toWrite >= byteCount) {
                    toWrite = byteCount;
                    break;
                }
            }

            // Emit one write. Only this section is subject to the timeout.
            boolean throwOnTimeout = false;
            timeout.enter();
            try {
                sink.write(source, toWrite);
                byteCount -= toWrite;
                // Becomes true only after the delegate returns normally, so finally passes true to
                // exit only on success. When the delegate throws, the catch rethrows whatever
                // exit(e) returns and finally passes false.
                throwOnTimeout = true;
            } catch (IOException e) {
                throw timeout.exit(e);
            } finally {
                timeout.exit(throwOnTimeout);
            }
        }
    }

    @Override
    public void flush() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.flush();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.exit(e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override
    public void close() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.close();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.exit(e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "AsyncTimeout.sink(" + sink + ")";
    }
}
