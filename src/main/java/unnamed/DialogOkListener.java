package unnamed;

import android.content.DialogInterface;

/**
 * Closes the "not supported" message.
 */
public final class DialogOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
