package unnamed;

/**
 * The network service discovery manager and the current registration of the remote-control
 * service (null when it is not announced).
 */
public final class NsdHelper {
    public Object nsdManager;
    public Object registration;
    /** The name the network gave the service, once registered. */
    public String registeredName;
}
