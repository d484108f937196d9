/*
 * Runs as a named task that passes one stream id and status code to the connection's writer. An
 * IOException from that write fails the whole connection instead of propagating.
 */
package unnamed;

import java.io.IOException;

public final class StreamTask extends NamedRunnable {
    public final Http2Connection connection;
    public final int streamId;
    public final int statusCode;

    public StreamTask(Http2Connection connection, Object[] objects, int streamId, int statusCode) {
        // The format string, filled from objects, becomes the task's name.
        super("OkHttp %s stream %d", objects);
        this.connection = connection;
        this.streamId = streamId;
        this.statusCode = statusCode;
    }

    @Override
    public final void execute() {
        Http2Connection connection = this.connection;
        try {
            Http2Writer writer = connection.writer;
            int streamId = this.streamId;
            int statusCode = this.statusCode;
            writer.v(streamId, statusCode);
        } catch (IOException e) {
            connection.failConnection();
        }
    }
}
