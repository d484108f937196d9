package unnamed;

import android.content.DialogInterface;

/**
 * Set on the proxy authentication dialog of an app controller's activities (kind 0): once it is
 * dismissed (credentials go to the engine from its OK button) the request is no longer pending
 * for activities that start later.
 */
public final class AuthDismissCallback implements DialogInterface.OnDismissListener {
    public final AppController appController;
    public final int kind;

    public AuthDismissCallback(AppController appController, int kind) {
        this.appController = appController;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogState state = this.appController.dialogState;
        // A newer request has its own callback and stays pending.
        if (state.proxyAuthCallback == this) {
            state.proxyAuthRequired = false;
            state.proxyAuthCallback = null;
        }
    }
}
