package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/** A page's confirm (kind 0) or prompt (kind 1) dialog was dismissed: answered as declined. */
public final class PromptDismissListener implements DialogInterface.OnCancelListener {
    public final PuffinPage page;
    public final String callbackId;
    public final int kind;

    public PromptDismissListener(PuffinPage page, String callbackId, int kind) {
        this.page = page;
        this.callbackId = callbackId;
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.page.v(this.callbackId, false, null);
    }
}
