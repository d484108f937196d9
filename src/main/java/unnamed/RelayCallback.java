package unnamed;

/**
 * The receiver of a RelayFetcher result; owner is who asked for it.
 */
public final class RelayCallback {
    public final Object owner;

    public RelayCallback(Object owner) {
        this.owner = owner;
    }
}
