package unnamed;

/**
 * The remote-control server's send task: writes the queued messages (run on its sender thread).
 */
public final class SocketServerTask implements Runnable {
    public final SocketServer server;
    public final int kind;

    public SocketServerTask(SocketServer server, int kind) {
        this.server = server;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.server.sendPending();
    }
}
