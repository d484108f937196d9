package unnamed;

/**
 * Called with an object going back into its pool, before it is stored.
 */
public interface Releaser {
    void onRelease(Object obj);
}
