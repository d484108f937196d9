package unnamed;

/**
 * Posted on the page's event bus when a new (non-replace) navigation starts; kind tells what
 * happened (12: navigation started).
 */
public final class NavigationEvent {
    public final int kind;

    public NavigationEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "NavigationEvent " + this.kind;
    }
}
