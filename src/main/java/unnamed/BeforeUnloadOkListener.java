package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/** OK of a page's before-unload dialog: the page may be left (or reloaded). */
public final class BeforeUnloadOkListener implements DialogInterface.OnClickListener {
    public final PuffinPage page;
    public final String callbackId;

    public BeforeUnloadOkListener(PuffinPage page, String callbackId) {
        this.page = page;
        this.callbackId = callbackId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.page.v(this.callbackId, true, null);
    }
}
