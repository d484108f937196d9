package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;

/**
 * Click on the browsing menu's lower panel buttons: id 0 deletes the page from the pushed list
 * (11), id 1 opens the video controls (19).
 */
public final class PanelClickListener implements View.OnClickListener {
    public final int id;
    public final TVBrowsingMenuView menuView;

    public PanelClickListener(TVBrowsingMenuView menuView, int id) {
        this.id = id;
        this.menuView = menuView;
    }

    @Override
    public void onClick(View view) {
        menuView.finishWithResult(id == 0 ? 11 : 19);
    }
}
