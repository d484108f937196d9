package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/**
 * When the fullscreen video dialog closes, the page it was started from (the active page) gets
 * its client resumed and becomes active again, and lets go of the player view.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PuffinPage page = PuffinPage.activePage;
        if (page == null) {
            return;
        }
        page.nativePlayerViewRef = null;
        page.browserClient.resume();
        page.setActive(true);
    }
}
