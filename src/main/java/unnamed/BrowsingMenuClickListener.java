/*
 * Click listener that ends a TVBrowsingMenuView with a result code chosen by the id it was built
 * with.
 */
package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;

public final class BrowsingMenuClickListener implements View.OnClickListener {
    public final int id;
    public final TVBrowsingMenuView menuView;

    public BrowsingMenuClickListener(TVBrowsingMenuView menuView, int id) {
        this.id = id;
        this.menuView = menuView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = this.id;
        TVBrowsingMenuView menuView = this.menuView;
        // Id 0 finishes with 7 and id 1 with 17; any other id, for example 5 or -1, falls to the
        // default and finishes with 2.
        switch (id) {
            case 0:
                menuView.finishWithResult(7);
                return;
            case 1:
                menuView.finishWithResult(17);
                return;
            default:
                menuView.finishWithResult(2);
                return;
        }
    }
}
