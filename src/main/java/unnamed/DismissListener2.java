package unnamed;

import android.content.DialogInterface;

/**
 * When the video controls close, the remote control is told it may act again.
 */
public final class DismissListener2 implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        TransportHolder.instance.setEnabled(true);
    }
}
