package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages of a BrowserContainerView inside it; once it is closed, nothing more loads.
 */
public final class WebPageClient extends WebViewClient {
    public final BrowserContainerView view;

    public WebPageClient(BrowserContainerView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return this.view.closed;
    }
}
