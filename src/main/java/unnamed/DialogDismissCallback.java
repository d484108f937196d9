package unnamed;

import android.content.DialogInterface;

/**
 * Set on the "server not responding" dialog of an app controller's activities: once it is
 * dismissed (the answer itself goes to the engine from its buttons) the dialog is no longer
 * pending for activities that start later.
 */
public final class DialogDismissCallback implements DialogInterface.OnDismissListener {
    public final AppController appController;

    public DialogDismissCallback(AppController appController) {
        this.appController = appController;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogState state = this.appController.dialogState;
        // A newer request has its own callback and stays pending.
        if (state.serverNotRespondingCallback == this) {
            state.serverNotResponding = false;
            state.serverNotRespondingCallback = null;
        }
    }
}
