package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;

/**
 * Long press on the browsing menu's Back button: the same as a click, back or close the tab (1).
 */
public final class BackLongClickListener implements View.OnLongClickListener {
    public final TVBrowsingMenuView menuView;

    public BackLongClickListener(TVBrowsingMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!view.isEnabled()) {
            return false;
        }
        menuView.finishWithResult(1);
        return true;
    }
}
