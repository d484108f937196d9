package unnamed;

/**
 * A command or event identified by kind alone, posted on a page's event bus. Kind 7 reports a
 * user interaction with the page (input on the content view, back/forward/reload, a fallback
 * load).
 */
public final class ObjectPool {
    public final int kind;

    public ObjectPool(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "ObjectPool " + this.kind;
    }
}
