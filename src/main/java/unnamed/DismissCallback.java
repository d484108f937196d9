package unnamed;

import android.content.DialogInterface;

/**
 * Closes a WebContainerView when its dialog is dismissed (kind 1).
 */
public class DismissCallback implements DialogInterface.OnDismissListener {
    public final WebContainerView container;
    public final int kind;

    public DismissCallback(WebContainerView container, int kind) {
        this.container = container;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.container.close();
    }
}
