package unnamed;

/**
 * Posted by the URL entry box when a URL is submitted; an empty URL means the entry was left
 * with Back.
 */
public final class UrlSubmitEvent {
    public final String url;

    public UrlSubmitEvent(String url) {
        this.url = url;
    }
}
