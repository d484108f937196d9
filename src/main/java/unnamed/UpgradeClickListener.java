package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenvoro.lemonade.LemonUtilities;

/**
 * OK button of the "upgrade required" dialog (TaskHolder.showUpgradeDialog): opens the app's
 * store page so the new version can be installed, and closes the screen that can no longer be
 * used with this version.
 */
public final class UpgradeClickListener implements DialogInterface.OnClickListener {
    public final TaskHolder holder;

    public UpgradeClickListener(TaskHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = (Activity) holder.owner;
        dialog.dismiss();
        LemonUtilities.openMarketPage(activity);
        activity.finish();
    }
}
