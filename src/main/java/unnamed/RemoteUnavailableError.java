package unnamed;

/**
 * The remote-control address was asked for while there is no network address or no server.
 */
public final class RemoteUnavailableError extends Exception {
    public RemoteUnavailableError() {
        super("Remote control is not available");
    }
}
