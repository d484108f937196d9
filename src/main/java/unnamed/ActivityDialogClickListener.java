/*
 * Dialog button handler for a PuffinActivity: it clears the activity's authDialog reference, then
 * calls orc on the activity's browserClient.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenvoro.app.PuffinActivity;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final PuffinActivity activity;

    public ActivityDialogClickListener(PuffinActivity puffinActivity) {
        this.activity = puffinActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PuffinActivity puffinActivity = this.activity;
        puffinActivity.authDialog = null;
        puffinActivity.browserClient.orc();
    }
}
