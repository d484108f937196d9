/*
 * Cleans up after the open-tab dialog is cancelled, but only when the cancelled dialog's page is
 * still the controller's pending page.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public final TVBrowserController owner;
    public final PuffinPage page;


    public DialogCancelHandler(TVBrowserController tVBrowserController, PuffinPage puffinPage) {
        this.owner = tVBrowserController;
        this.page = puffinPage;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        TVBrowserController tVBrowserController = this.owner;
        // A page that is no longer pending has been replaced, so cancelling its dialog leaves the
        // controller's current state alone.
        if (tVBrowserController.pendingTabPage != this.page) {
            return;
        }
        // Both controller references are cleared before the page is destroyed, so the controller
        // never points at a destroyed page.
        tVBrowserController.pendingTabPage = null;
        tVBrowserController.openTabDialog = null;
        this.page.destroy();

    }
}
