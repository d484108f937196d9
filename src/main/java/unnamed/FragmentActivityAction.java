/*
 * A Runner that attaches the activity's fragment host to that host's fragment manager, passing the
 * host as both host and container, with no parent fragment.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

public final class FragmentActivityAction implements Runner {
    public final FragmentActivity activity;
    public FragmentActivityAction(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        FragmentHost targetHolder = (FragmentHost) activity.y.g;
        targetHolder.fragmentManager.attachHost(targetHolder, targetHolder, null);
    }
}
