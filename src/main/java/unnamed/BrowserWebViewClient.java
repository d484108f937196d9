/*
 * Drives a WebContainerView's WebView. The first page that finishes with no recorded error opens a
 * full-screen, black, title-less Dialog that holds the container. Any load error is stored,
 * reported to the container's errorListener, and closes the container. HTTP auth challenges are
 * answered from the cached proxy list. Each URL navigation is first tried as a BROWSABLE intent
 * for another activity, and falls back to loading inside the WebView when parsing or launching
 * fails.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.ProxySetting;

import java.util.ArrayList;

public final class BrowserWebViewClient extends WebViewClient
{
    /**
     * 0 means no error has been seen, and onPageFinished opens the dialog only while it is still
     * 0.
     */
    public int errorCode;
    public final WebContainerView webContainer;
    
    public BrowserWebViewClient(final WebContainerView webContainer) {
        this.errorCode = 0;
        this.webContainer = webContainer;
    }
    
    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        if (this.errorCode == 0) {
            final WebContainerView webContainer = this.webContainer;
            // The dialog is created once and never after the container is closed, so later
            // page-finished events leave the open dialog as it is.
            if (webContainer.dialog == null && !webContainer.closed) {
                (webContainer.dialog = new Dialog(webContainer.getContext(), android.R.style.Theme_Black_NoTitleBar)).setContentView(webContainer);
                webContainer.dialog.setCancelable(webContainer.cancelable);
                webContainer.dialog.setOnDismissListener(new DismissCallback(webContainer, 1));
                webContainer.dialog.show();
            }
        }
    }
    
    @Override
    public final void doUpdateVisitedHistory(final WebView webView, final String url, final boolean isReload) {
    }
    
    @Override
    public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        // The code is stored before the close, so a page-finished event that arrives afterwards
        // does not open the dialog.
        this.errorCode = errorCode;
        final WebContainerView webContainer = this.webContainer;
        final WebErrorListener errorListener = webContainer.errorListener;
        if (errorListener != null) {
            errorListener.onError();
        }
        webContainer.close();
    }
    
    @Override
    public final void onReceivedHttpAuthRequest(final WebView webView, final HttpAuthHandler httpAuthHandler, final String host, final String realm) {
        // Credentials come from the first cached proxy whose "address:port" matches the host,
        // ignoring case. Without a match the request is cancelled.
        final ArrayList proxySettings = LemonUtilities.proxySettingsCache;
        for (int i = 0; i < proxySettings.size(); ++i) {
            if ((((ProxySetting) proxySettings.get(i)).mAddress + ":" + ((ProxySetting) proxySettings.get(i)).mPort).equalsIgnoreCase(host)) {
                httpAuthHandler.proceed(((ProxySetting) proxySettings.get(i)).mUsername, ((ProxySetting) proxySettings.get(i)).mPassword);
                return;
            }
        }
        httpAuthHandler.cancel();
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        Intent parseUri;
        try {
            // Flag 1 is Intent.URI_INTENT_SCHEME, so intent: URLs are parsed into the intent they
            // encode. A parse failure returns false and the WebView loads the URL itself.
            parseUri = Intent.parseUri(url, 1);
        }
        catch (Exception ex) {
            final int level = WebContainerView.debugLevel;
            ex.getMessage();
            return false;
        }
        // Adding BROWSABLE and clearing the component, and on API 15 and later the selector,
        // leaves only implicit resolution against activities that accept links.
        parseUri.addCategory("android.intent.category.BROWSABLE");
        parseUri.setComponent(null);
        if (LemonUtilities.isSdkAtLeast(15)) {
            parseUri.setSelector(null);
        }
        try {
            // Returning true tells the WebView that the navigation was handled. A launch failure,
            // such as no matching activity, returns false so the page loads in place.
            this.webContainer.getContext().startActivity(parseUri, null);
            return true;
        }
        catch (Exception ex2) {
            final int level = WebContainerView.debugLevel;
            ex2.getMessage();
            return false;
        }
    }
}
