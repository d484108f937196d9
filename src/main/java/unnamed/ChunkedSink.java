package unnamed;

/**
 * An HTTP body written with chunked transfer encoding.
 */
public final class ChunkedSink implements AsyncSink {

    /**
     * Timeout wrapping the timeout of the underlying sink.
     */
    public final DelegatingTimeout timeout;

    /**
     * Connection for this sink.
     */
    public final Http1Exchange connection;

    /**
     * Has this stream been closed?
     */
    public boolean closed;

    public ChunkedSink(Http1Exchange connection) {
        this.connection = connection;
        this.timeout = new DelegatingTimeout(connection.sink.target.timeout());
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public void write(Buffer2 source, long byteCount) {
        if (this.closed) throw new IllegalStateException("closed");
        // A zero-size chunk marks the end of a chunked body, so an empty write returns before
        // emitting one.
        if (byteCount == 0L) return;

        Http1Exchange connection = this.connection;
        // Each chunk is the size in hex, CRLF, the bytes, CRLF. For example, 26 bytes become
        // "1a\r\n", then the data, then "\r\n".
        connection.sink.writeHex(byteCount);
        BufferedByteSink sink = connection.sink;
        sink.writeUtf8("\r\n");
        sink.write(source, byteCount);
        sink.writeUtf8("\r\n");
    }

    @Override
    public synchronized void flush() {
        if (this.closed) return;
        this.connection.sink.flush();
    }

    @Override
    public synchronized void close() {
        // Closing twice is a no-op.
        if (this.closed) return;
        this.closed = true;
        final Http1Exchange connection = this.connection;
        // Last chunk of size zero followed by an empty trailer section.
        connection.sink.writeUtf8("0\r\n\r\n");
        // Detach the timeout: point it at NONE and clear the previous delegate.
        DelegatingTimeout timeout = this.timeout;
        Timeout previous = timeout.delegate;
        Timeout none = Timeout.NONE;
        if (none == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        timeout.delegate = none;
        previous.clearDeadline();
        previous.clearTimeout();
        connection.state = 3;
    }
}
