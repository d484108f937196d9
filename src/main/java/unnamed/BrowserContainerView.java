/*
 * Wraps a configured WebView in a RelativeLayout and tracks whether it is closed or incognito,
 * along with an optional dialog and change listener. create builds the view and loads the URL.
 * dismiss marks the view closed, dismisses and drops any dialog, and then tells the listener to
 * clear its dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.fenvoro.app.PuffinActivity;

public final class BrowserContainerView extends RelativeLayout {

    public static final int DEFAULT_STATE;
    
    public Dialog dialog;
    
    public ChangeListener listener;
    
    public boolean closed;
    
    public boolean incognito;
    
    public BrowserContainerView(Context context) {
        super(context);
    }
    
    public final void dismiss() {

        closed = true;
        
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        
        if (listener != null) {
            listener.clearDialog();
        }
        
    }
    
    public void setOnChangedListener(ChangeListener listener) {
        this.listener = listener;
    }
    
    public static BrowserContainerView create(
        PuffinActivity activity, String url, boolean incognito) {
        
        BrowserContainerView newView = new BrowserContainerView(activity);
        newView.closed = false;
        newView.listener = null;
        newView.dialog = null;
        newView.incognito = incognito;
        
        WebView webView = new WebView(newView.getContext());
        WebSettings settings = webView.getSettings();
        
        // JavaScript runs but may not open windows by itself, and multiple windows are turned off,
        // so pages stay in this single WebView.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        // Pages loaded here cannot read local files.
        settings.setAllowFileAccess(false);
        
        webView.loadUrl(url);
        webView.setWebViewClient(new WebPageClient(newView));
        webView.setWebChromeClient(new PageChromeClient(newView));
        
        // A value of -1 is MATCH_PARENT for both width and height, so the WebView fills the
        // container.
        newView.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
        return newView;
    }
    
    static {
        DEFAULT_STATE = 0;
    }

}
