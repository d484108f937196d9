package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;

/**
 * Focus listener of the browsing menu's buttons: remembers the focused view in pendingView, and
 * closes the zoom panel when focus leaves its two buttons.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final TVBrowsingMenuView menuView;

    public FocusChangeListener(TVBrowsingMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        menuView.pendingView = view;
        if (menuView.zoomAreaVisible && view != menuView.zoomInButton && view != menuView.zoomOutButton) {
            menuView.setZoomAreaVisible(false);
        }
    }
}
