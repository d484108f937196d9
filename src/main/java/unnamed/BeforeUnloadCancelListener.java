package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/** The before-unload dialog was dismissed: the page stays. */
public final class BeforeUnloadCancelListener implements DialogInterface.OnCancelListener {
    public final PuffinPage page;
    public final String callbackId;

    public BeforeUnloadCancelListener(PuffinPage page, String callbackId) {
        this.page = page;
        this.callbackId = callbackId;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.page.v(this.callbackId, false, null);
    }
}
