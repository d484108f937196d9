package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;

/**
 * Click on the browsing menu's zoom-out button: lowers the page's zoom factor by one step.
 */
public final class ZoomOutClickListener implements View.OnClickListener {
    public final TVBrowsingMenuView menuView;

    public ZoomOutClickListener(TVBrowsingMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View view) {
        ZoomInClickListener.zoomBy(menuView, -ZoomInClickListener.STEP);
    }
}
