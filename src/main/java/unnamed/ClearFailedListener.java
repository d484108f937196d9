package unnamed;

import android.content.DialogInterface;

/**
 * Closes the "clearing failed" message.
 */
public final class ClearFailedListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
