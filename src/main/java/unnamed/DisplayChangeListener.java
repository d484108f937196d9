package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.fenvoro.lemonade.BrowserClient;

/**
 * Passes display changes (rotation) to the browser client.
 */
public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final BrowserClient browserClient;

    public DisplayChangeListener(BrowserClient browserClient) {
        this.browserClient = browserClient;
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        Display display = ((DisplayManager) this.browserClient.application.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(displayId);
        if (display != null) {
            this.browserClient.onDisplayChanged(display);
        }
    }
}
