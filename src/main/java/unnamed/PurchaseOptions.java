package unnamed;

/**
 * An event or option value identified by kind alone: PuffinPage posts kind 5 when an ad-sponsor
 * page is shown and kind 6 from the context menu.
 */
public final class PurchaseOptions {
    public final int kind;

    public PurchaseOptions(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "PurchaseOptions " + this.kind;
    }
}
