package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenvoro.lemonade.PuffinPage;

/** OK of the HTTP authentication prompt: sends the typed user name and password. */
public final class AuthOkListener implements DialogInterface.OnClickListener {
    public final PuffinPage page;
    public final String host;
    public final String realm;
    public final EditText usernameText;
    public final EditText passwordText;

    public AuthOkListener(PuffinPage page, String host, String realm, EditText usernameText, EditText passwordText) {
        this.page = page;
        this.host = host;
        this.realm = realm;
        this.usernameText = usernameText;
        this.passwordText = passwordText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.page.nativeRespondAuthResult(this.host, this.realm, true, this.usernameText.getText().toString(),
                this.passwordText.getText().toString());
    }
}
