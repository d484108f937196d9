package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/** OK of a page's JavaScript alert: answers the dialog callbackId as accepted. */
public final class AlertOkListener implements DialogInterface.OnClickListener {
    public final PuffinPage page;
    public final String callbackId;

    public AlertOkListener(PuffinPage page, String callbackId) {
        this.page = page;
        this.callbackId = callbackId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.page.v(this.callbackId, true, null);
    }
}
