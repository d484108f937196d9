package unnamed;

import java.net.URI;

/**
 * Turns the URL a page's download names into the absolute URL the download service fetches.
 * An empty result means "no mapping": callers then use the URL as given.
 */
public final class UrlResolver {

    /**
     * Resolves url against the resource that named it (sourceUrl), or else the page (pageUrl).
     */
    public String resolve(String pageUrl, String sourceUrl, String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        String base = sourceUrl != null && !sourceUrl.isEmpty() ? sourceUrl : pageUrl;
        try {
            URI uri = new URI(url);
            if (uri.isAbsolute() || base == null || base.isEmpty()) {
                return uri.isAbsolute() ? uri.toString() : "";
            }
            return new URI(base).resolve(uri).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The URL to fetch for a download resumed after a restart, in tab tabId with userAgent: the
     * stored URL when it is absolute.
     */
    public String rewrite(int tabId, String userAgent, String url) {
        return resolve(null, null, url);
    }

    /**
     * Called when a tracked download ends; nothing is kept between resolutions, so there is
     * nothing to drop.
     */
    public void reset() {
    }
}
