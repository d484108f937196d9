package unnamed;

/**
 * A loader that opens its model through the given opener (kind 0: a file descriptor).
 */
public final class ConvertingLoader implements Loader {
    public final MultiTypeFactory opener;
    public final int kind;

    public ConvertingLoader(MultiTypeFactory opener, int kind) {
        this.opener = opener;
        this.kind = kind;
    }
}
