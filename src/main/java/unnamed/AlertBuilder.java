package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** The alert dialog builder used for the browser's own alerts (theme of the context). */
public class AlertBuilder extends AlertDialog.Builder {
    /** Shared object pool the browser sets up when it starts (TVBrowserController.applyPreferences). */
    public static ObjectPool pool;

    public AlertBuilder(Context context) {
        super(context);
    }
}
