package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * When the page of a BrowserContainerView closes its window, the view is dismissed.
 */
public final class PageChromeClient extends WebChromeClient {
    public final BrowserContainerView view;

    public PageChromeClient(BrowserContainerView view) {
        this.view = view;
    }

    @Override
    public void onCloseWindow(WebView window) {
        this.view.dismiss();
    }
}
