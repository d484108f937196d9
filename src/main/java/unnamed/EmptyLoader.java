package unnamed;

/**
 * The loader that handles no model; given while a registration is being built from inside itself.
 */
public final class EmptyLoader implements Loader {
    /**
     * kind is the call site's id; it selects nothing else here.
     */
    public EmptyLoader(int kind) {
    }
}
