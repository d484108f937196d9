package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * A web page shown in a full-screen dialog once it has loaded (see BrowserWebViewClient).
 */
public class WebContainerView extends FrameLayout {
    /** Verbosity of the container's messages; 0 is quiet. */
    public static int debugLevel;

    public Dialog dialog;
    public boolean closed;
    public boolean cancelable = true;
    public WebErrorListener errorListener;

    public WebContainerView(Context context) {
        super(context);
    }

    /** Closes the container; its dialog, when shown, is dismissed. */
    public void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
