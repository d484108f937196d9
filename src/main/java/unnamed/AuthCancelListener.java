package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/** The HTTP authentication prompt was dismissed: answered as refused. */
public final class AuthCancelListener implements DialogInterface.OnCancelListener {
    public final PuffinPage page;
    public final String host;
    public final String realm;

    public AuthCancelListener(PuffinPage page, String host, String realm) {
        this.page = page;
        this.host = host;
        this.realm = realm;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.page.nativeRespondAuthResult(this.host, this.realm, false, null, null);
    }
}
