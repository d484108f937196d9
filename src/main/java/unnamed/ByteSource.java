package unnamed;

import java.io.Closeable;

/**
 * A pull source of bytes read into a buffer, and closed when done.
 */
public interface ByteSource extends Closeable {

    long read(Buffer2 sink, long byteCount);

    Timeout timeout();
}
