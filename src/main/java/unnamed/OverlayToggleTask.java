package unnamed;

import android.view.View;

/**
 * Posted when a page enters (fullscreen true) or leaves fullscreen: the whole screen overlay
 * (cover, progress, markers) is taken away while fullscreen and brought back afterwards.
 */
public final class OverlayToggleTask implements Runnable {
    public final ScreenOverlay overlay;
    public final boolean fullscreen;
    public final int kind;

    public OverlayToggleTask(ScreenOverlay overlay, boolean fullscreen, int kind) {
        this.overlay = overlay;
        this.fullscreen = fullscreen;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.overlay.rootView.setVisibility(this.fullscreen ? View.GONE : View.VISIBLE);
    }
}
