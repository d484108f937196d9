package unnamed;

/**
 * The loader a resource id falls back to when nothing more specific is registered.
 */
public final class DefaultResources {
    public static final DefaultResources instance = new DefaultResources();
}
