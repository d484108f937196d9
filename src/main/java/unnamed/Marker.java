package unnamed;

/**
 * A unique marker object (kind tells markers apart); compared by identity.
 */
public final class Marker {
    public final int kind;

    public Marker(int kind) {
        this.kind = kind;
    }
}
