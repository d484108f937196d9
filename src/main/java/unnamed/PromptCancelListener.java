package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/** Cancel of a page's confirm (kind 0) or prompt (kind 1) dialog: answered as declined. */
public final class PromptCancelListener implements DialogInterface.OnClickListener {
    public final PuffinPage page;
    public final String callbackId;
    public final int kind;

    public PromptCancelListener(PuffinPage page, String callbackId, int kind) {
        this.page = page;
        this.callbackId = callbackId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.page.v(this.callbackId, false, null);
    }
}
