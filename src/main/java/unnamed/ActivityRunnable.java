/*
 * Runs one of two actions against a TV main activity, chosen by the int kind fixed at
 * construction, so a single Runnable class can be posted for either action.
 */
package unnamed;

import com.fenvoro.appTV.classic.ui.TVEnterPasscodeActivity;
import com.fenvoro.appTV.classic.ui.TVMainActivity;
import com.fenvoro.appTV.classic.ui.TVMainFragment;

public final class ActivityRunnable implements Runnable {
    public final TVMainActivity activity;
    public final int kind;
    public ActivityRunnable(TVMainActivity activity, int kind) {
        this.kind   = kind;
        this.activity  = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 refreshes the settings row, and does nothing while the activity has no main
            // fragment.
            case 0: {
                TVMainFragment mainFragment = activity.mainFragment;
                if(mainFragment != null)
                    mainFragment.updateSettingsRow();
                break;
            }
            // Every kind other than 0 starts the passcode screen for a result, using request code
            // 403.
            default:
                TVEnterPasscodeActivity.startPasscodeForResult(activity,
                        403);
                break;
        }
    }
}
