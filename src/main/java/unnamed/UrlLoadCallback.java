package unnamed;

/**
 * Loads a URL in a new tab of the controller once it runs.
 */
public final class UrlLoadCallback {
    public final TvBrowserController controller;
    public final String url;

    public UrlLoadCallback(TvBrowserController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    public final void call() {
        this.controller.loadUrl(this.url);
    }
}
