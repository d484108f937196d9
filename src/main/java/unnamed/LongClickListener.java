package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;

/**
 * Long-press listener of the browsing menu's buttons; id chooses the result code: 0 mouse-mode
 * button (18), 1 keyboard button, keep the screen on (10), 2 home button, reconnect (16).
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final int id;
    public final TVBrowsingMenuView menuView;

    public LongClickListener(TVBrowsingMenuView menuView, int id) {
        this.id = id;
        this.menuView = menuView;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (id) {
            case 0:
                menuView.finishWithResult(18);
                return true;
            case 1:
                menuView.finishWithResult(10);
                return true;
            default:
                menuView.finishWithResult(16);
                return true;
        }
    }
}
