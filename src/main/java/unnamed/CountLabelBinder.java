package unnamed;

import android.view.View;
import android.widget.TextView;

import com.fenvoro.lemonade.PuffinPage;

/**
 * Binds a media player's playback-rate and seek buttons to the page that plays it: controller is
 * the page, targetId the player's id, countView shows the current rate, container is the view the
 * buttons sit in.
 */
public final class CountLabelBinder {
    public PuffinPage controller;
    public long targetId;
    public TextView countView;
    public View container;

    /** The buttons act only while the page still has its native side. */
    public static boolean canHandle(CountLabelBinder binder) {
        return binder.controller != null && !binder.controller.isPageClosed();
    }
}
