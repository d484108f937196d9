package unnamed;

/**
 * Holds no state of its own, so code can share INSTANCE.
 */
public final class EmptyContext extends ContextBase implements ContextElement {
    /**
     * A singleton instance of this class.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();
}
