package unnamed;

import com.fenvoro.appTV.classic.ui.TVMainFragment;

/**
 * Runnable posted by the main screen. Kind 6 is the periodic pushed-links refresh: it fetches
 * the list again and posts itself for the next round (TVMainFragment.schedulePeriodicRefresh).
 */
public final class RefreshRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public RefreshRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
            default:
                ((TVMainFragment) target).schedulePeriodicRefresh();
                return;
        }
    }
}
