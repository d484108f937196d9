package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/**
 * "Yes" of the new-tab question: the page opens as a tab.
 */
public final class OpenTabConfirmListener implements DialogInterface.OnClickListener {
    public final TVBrowserController controller;
    public final PuffinPage page;

    public OpenTabConfirmListener(TVBrowserController controller, PuffinPage page) {
        this.controller = controller;
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TVBrowserController.confirmNewTab(this.controller, this.page);
    }
}
