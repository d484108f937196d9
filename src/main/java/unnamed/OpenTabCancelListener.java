package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/**
 * "No" of the new-tab question: the dialog is cancelled, which drops the page
 * (DialogCancelHandler).
 */
public final class OpenTabCancelListener implements DialogInterface.OnClickListener {
    public final TVBrowserController controller;
    public final PuffinPage page;

    public OpenTabCancelListener(TVBrowserController controller, PuffinPage page) {
        this.controller = controller;
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
