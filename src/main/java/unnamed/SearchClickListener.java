package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;

/**
 * Click on the browsing menu's search button: finishes the menu with the given result code (6,
 * open the search screen).
 */
public final class SearchClickListener implements View.OnClickListener {
    public final TVBrowsingMenuView menuView;
    public final int resultCode;

    public SearchClickListener(TVBrowsingMenuView menuView, int resultCode) {
        this.menuView = menuView;
        this.resultCode = resultCode;
    }

    @Override
    public void onClick(View view) {
        menuView.finishWithResult(resultCode);
    }
}
