package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;
import com.fenvoro.lemonade.PuffinPage;

/**
 * Zoom clicks of the browsing menu. Kind 0 (zoom-in button) raises the page's zoom factor by one
 * step of ten percent; kind 1 (zoom button) opens the zoom panel with focus on zoom in.
 */
public final class ZoomInClickListener implements View.OnClickListener {
    public static final double STEP = 0.1d;
    public static final double MAX_ZOOM = 3.0d;
    public static final double MIN_ZOOM = 0.3d;

    public final TVBrowsingMenuView menuView;
    public final int kind;

    public ZoomInClickListener(TVBrowsingMenuView menuView, int kind) {
        this.menuView = menuView;
        this.kind = kind;
    }

    /** Sets the current page's zoom factor to its value plus delta, within MIN_ZOOM..MAX_ZOOM. */
    public static void zoomBy(TVBrowsingMenuView menuView, double delta) {
        PuffinPage page = TabManager.instance.getCurrentPage();
        if (page == null) {
            return;
        }
        double zoom = Math.round((page.gzf() + delta) * 10.0d) / 10.0d;
        page.szf(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        menuView.updateZoomText();
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            menuView.updateZoomText();
            menuView.setZoomAreaVisible(true);
            menuView.zoomInButton.requestFocus();
            return;
        }
        zoomBy(menuView, STEP);
    }
}
