/*
 * A named task that writes one ping frame, always with the reply flag set and the two payload
 * ints, on a connection's writer. If the write fails with an IOException, the whole connection is
 * failed.
 */
package unnamed;

import java.io.IOException;

public final class PingTask extends NamedRunnable {
    public final Connection connection;
    public final boolean reply;
    public final int payload1;
    public final int payload2;

    public PingTask(Connection connection, int payload1, int payload2) {
        // The thread name shows the connection name and both payloads as 8-digit hex.
        super("OkHttp %s ping %08x%08x", connection.name, payload1, payload2);
        this.connection = connection;
        this.reply = true;
        this.payload1 = payload1;
        this.payload2 = payload2;
    }

    @Override
    public final void execute() {
        int payload1 = this.payload1;
        int payload2 = this.payload2;
        boolean reply = this.reply;
        Connection connection = this.connection;
        try {
            connection.writer.ping(reply, payload1, payload2);
        } catch (IOException e) {
            connection.failConnection();
        }
    }
}
