package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A buffered stream whose buffer comes from a BufferPool; release closes the underlying stream
 * and gives the buffer back.
 */
public final class StreamWrapper extends BufferedInputStream {
    public static final int BUFFER_SIZE = 64 * 1024;

    public final BufferPool pool;

    public StreamWrapper(InputStream in, BufferPool pool) {
        super(in, 1);
        this.pool = pool;
        this.buf = pool.get(BUFFER_SIZE);
    }

    public void release() {
        byte[] buffer = this.buf;
        try {
            close();
        } catch (IOException ignored) {
        }
        if (buffer != null) {
            pool.put(buffer);
        }
    }
}
