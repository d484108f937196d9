package unnamed;

/**
 * Told when a page of a WebContainerView fails to load.
 */
public interface WebErrorListener {
    void onError();
}
