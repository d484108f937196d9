package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;

/**
 * Long press on the browsing menu's Next button: switch the page between desktop and mobile
 * browse mode (8).
 */
public final class NextLongClickListener implements View.OnLongClickListener {
    public final TVBrowsingMenuView menuView;

    public NextLongClickListener(TVBrowsingMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public boolean onLongClick(View view) {
        menuView.finishWithResult(8);
        return true;
    }
}
