package unnamed;

import android.content.DialogInterface;

/**
 * Negative button of the main screen's dialogs: closes the dialog and changes nothing.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
