package unnamed;

import android.view.Surface;

/**
 * Shows a page's video full screen. A player taking part hands over its surface and size through
 * Listener.
 */
public interface VideoFullscreenManager {

    interface Listener {
        void setSurface(Surface surface);

        void clearSurface();

        void setVideoSize(int width, int height);

        int getVideoWidth();

        int getVideoHeight();

        boolean isFullscreen();
    }
}
