package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenvoro.lemonade.PuffinPage;

/**
 * kind 0: OK of a page's prompt dialog, answering callbackId with the typed text. kind 1: Cancel
 * of the HTTP authentication prompt for host and realm.
 */
public final class PromptOkListener implements DialogInterface.OnClickListener {
    public final PuffinPage page;
    public final String first;
    public final Object second;
    public final int kind;

    public PromptOkListener(PuffinPage page, String callbackId, EditText input, int kind) {
        this.page = page;
        this.first = callbackId;
        this.second = input;
        this.kind = kind;
    }

    public PromptOkListener(PuffinPage page, String host, String realm, int kind) {
        this.page = page;
        this.first = host;
        this.second = realm;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.kind == 0) {
            EditText input = (EditText) this.second;
            this.page.v(this.first, true, input.getText().toString());
        } else {
            this.page.nativeRespondAuthResult(this.first, (String) this.second, false, null, null);
        }
    }
}
