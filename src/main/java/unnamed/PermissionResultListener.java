package unnamed;

/**
 * Creates the objects a pool hands out when it has none to reuse.
 */
public interface PermissionResultListener {
    Object create();
}
