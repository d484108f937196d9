package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;

/**
 * Key listener of the browsing menu. Back is consumed: on release it closes an open zoom panel
 * (focus goes back to the zoom button), otherwise it closes the menu with result 0.
 */
public final class KeyEventListener implements View.OnKeyListener {
    public final TVBrowsingMenuView menuView;

    public KeyEventListener(TVBrowsingMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            if (menuView.zoomAreaVisible) {
                menuView.setZoomAreaVisible(false);
                menuView.zoomButton.requestFocus();
            } else {
                menuView.finishWithResult(0);
            }
        }
        return true;
    }
}
