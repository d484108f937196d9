package unnamed;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.puffinTV.R;

/**
 * The layer the browser activity draws over its pages: the load progress bar, the overscroll
 * marker, the cover shown while the browser is in the background, and the "unavailable" view of
 * the region check. It also applies the overscan fix (a margin around the page for screens that
 * cut their edges).
 */
public class ScreenOverlay {
    public final PuffinTVActivity activity;
    public final Handler handler = new Handler();
    public final FrameLayout rootView;
    public final ProgressBar progressBar;
    /** When set, the loading views are hidden once the page reaches 100 %. */
    public boolean pendingHide;
    /** Loading views hidden together when a load completes. */
    public final View loadingView;
    public final View loadingLabel;
    /** Covers the page while the browser is left for another screen. */
    public final View coverView;
    /** Marks the edge the page is pulled past; its opacity follows the overscroll amount. */
    public final View overscrollView;
    /** Shown instead of the main screen when the region check matched. */
    public View overlayView;
    /** Until this time (ms) the cover is not shown. */
    public long suppressUntil;

    public ScreenOverlay(PuffinTVActivity activity) {
        this.activity = activity;
        this.rootView = new FrameLayout(activity);

        this.coverView = new View(activity);
        this.coverView.setBackgroundResource(R.color.overlay_screen_background);
        this.coverView.setVisibility(View.GONE);
        this.rootView.addView(this.coverView, new FrameLayout.LayoutParams(-1, -1));

        this.overscrollView = new View(activity);
        this.overscrollView.setBackgroundColor(Color.argb(255, 90, 160, 255));
        this.overscrollView.setVisibility(View.GONE);
        FrameLayout.LayoutParams edge = new FrameLayout.LayoutParams(-1, dp(6));
        edge.gravity = Gravity.TOP;
        this.rootView.addView(this.overscrollView, edge);

        FrameLayout loading = new FrameLayout(activity);
        this.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        this.progressBar.setMax(100);
        this.progressBar.setVisibility(View.GONE);
        loading.addView(this.progressBar, new FrameLayout.LayoutParams(-1, dp(4)));
        TextView label = new TextView(activity);
        label.setText(R.string.overlay_loading);
        label.setTextColor(Color.WHITE);
        label.setVisibility(View.GONE);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(-2, -2);
        labelParams.gravity = Gravity.TOP | Gravity.RIGHT;
        labelParams.topMargin = dp(8);
        labelParams.rightMargin = dp(8);
        loading.addView(label, labelParams);
        this.loadingView = loading;
        this.loadingLabel = label;
        FrameLayout.LayoutParams top = new FrameLayout.LayoutParams(-1, -2);
        top.gravity = Gravity.TOP;
        this.rootView.addView(loading, top);

        TextView unavailable = new TextView(activity);
        unavailable.setText(R.string.overlay_unavailable);
        unavailable.setTextColor(Color.WHITE);
        unavailable.setGravity(Gravity.CENTER);
        unavailable.setBackgroundColor(Color.BLACK);
        unavailable.setVisibility(View.GONE);
        this.overlayView = unavailable;
        this.rootView.addView(unavailable, new FrameLayout.LayoutParams(-1, -1));
    }

    private int dp(int value) {
        return (int) (value * this.activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows or hides the cover. While the suppression time runs, it is not shown.
     */
    public final void setVisible(boolean visible) {
        if (visible && System.currentTimeMillis() < this.suppressUntil) {
            return;
        }
        this.coverView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the overscroll marker with an opacity for the given amount (0-100), or hides it.
     */
    public final void update(int overscroll, boolean hide) {
        if (hide || overscroll <= 0) {
            this.overscrollView.setVisibility(View.GONE);
            return;
        }
        this.overscrollView.setAlpha(Math.min(100, overscroll) / 100.0f);
        this.overscrollView.setVisibility(View.VISIBLE);
    }

    /**
     * With the "overscan_fix" setting on, the page keeps a margin of 5 % of the screen on every
     * side; otherwise it fills the screen.
     */
    public final void applyOverscanFix() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        View content = this.activity.browserContainer;
        if (content == null) {
            return;
        }
        if (prefs.getBoolean("overscan_fix", false)) {
            DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
            int x = metrics.widthPixels * 5 / 100;
            int y = metrics.heightPixels * 5 / 100;
            content.setPadding(x, y, x, y);
        } else {
            content.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * The size of the area pages are drawn in; the display size until it has been laid out.
     */
    public final void getSize(Point size) {
        View content = this.activity.browserContainer;
        if (content != null && content.getWidth() > 0 && content.getHeight() > 0) {
            size.set(content.getWidth() - content.getPaddingLeft() - content.getPaddingRight(),
                    content.getHeight() - content.getPaddingTop() - content.getPaddingBottom());
            return;
        }
        DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
        size.set(metrics.widthPixels, metrics.heightPixels);
    }
}
