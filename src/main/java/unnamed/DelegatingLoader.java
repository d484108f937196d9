package unnamed;

/**
 * A loader that turns its model into a Uri and leaves the loading to the Uri loader it was built
 * with (kind 0).
 */
public final class DelegatingLoader implements Loader {
    public final Loader uriLoader;
    public final int kind;

    public DelegatingLoader(Loader uriLoader, int kind) {
        this.uriLoader = uriLoader;
        this.kind = kind;
    }
}
