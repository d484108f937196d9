/*
 * A Closeable byte source that reads up to a byte count into an okio Buffer and exposes its
 * Timeout.
 */
package unnamed;

import java.io.Closeable;
import okio.Buffer;
import okio.Timeout;

public interface ByteSource extends Closeable {

    long read(Buffer sink, long byteCount);

    Timeout timeout();
}
