package unnamed;

import android.widget.Toast;

import com.fenvoro.appTV.classic.ui.TVSearchActivity;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

/**
 * Browsing-menu actions run after the menu has closed: kind 1 (Fullscreen) shows the page's
 * video full screen; kind 0 (the URL) opens the URL entry with the current URL.
 */
public final class FlashRunnable implements Runnable {
    public final TVBrowserController controller;
    public final int kind;

    public FlashRunnable(TVBrowserController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        TVBrowserController controller = this.controller;
        if (controller.activity == null) {
            return;
        }
        if (this.kind == 1) {
            QueryDetailsHolder video = TvBrowserController.findCurrentVideo();
            if (video == null || video.videoInfo == 0) {
                Toast.makeText(controller.activity, R.string.tv_toast_no_video_detected, Toast.LENGTH_SHORT).show();
                return;
            }
            ((PuffinPage) video.page).etf(video.videoInfo);
            return;
        }
        TVSearchActivity.launchSearch(controller.activity, TabManager.instance.getCurrentUrl(), true);
    }
}
