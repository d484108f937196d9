package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/**
 * A button of a page's JavaScript dialog. kind 1 accepts (confirm OK), kind 0 declines
 * (before-unload "stay").
 */
public final class PageActionListener implements DialogInterface.OnClickListener {
    public final PuffinPage page;
    public final String callbackId;
    public final int kind;

    public PageActionListener(PuffinPage page, String callbackId, int kind) {
        this.page = page;
        this.callbackId = callbackId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.page.v(this.callbackId, this.kind == 1, null);
    }
}
