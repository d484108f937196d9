package com.fenvoro.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import unnamed.AlertBuilder;
import unnamed.AuthDismissCallback;
import unnamed.DialogDismissCallback;
import unnamed.TvBrowserController;

/**
 * Base of the browser activities, as the engine client (BrowserClient) sees them: it asks each one
 * for its active page and its controller, and has it show the proxy sign-in, "server not
 * responding" and upgrade dialogs.
 */
public abstract class PuffinActivity extends FragmentActivity {
    public BrowserClient browserClient;
    /** The "server not responding" dialog; BrowserClient cancels it once the client connects. */
    public Dialog connectionDialog;
    public Dialog authDialog;
    /** A pending upgrade prompt; cleared when it has been answered. */
    public Object authLoader;

    public abstract PuffinPage getActivePage();

    /** The controller that pages opened by the engine for this activity report to. */
    public abstract TvBrowserController getTabContainer();

    public void onClientConnected(boolean connected) {
    }

    public void showProxyAuthDialog(final int type, final String host, final int port, String realm, AuthDismissCallback callback) {
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        final EditText userName = new EditText(this);
        userName.setHint(R.string.proxy_auth_username);
        userName.setSingleLine(true);
        final EditText password = new EditText(this);
        password.setHint(R.string.proxy_auth_password);
        password.setSingleLine(true);
        password.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        fields.addView(userName);
        fields.addView(password);
        AlertDialog dialog = new AlertBuilder(this).setTitle(R.string.proxy_auth_title)
                .setMessage(host + ":" + port + (realm != null && realm.length() > 0 ? "\n" + realm : ""))
                .setView(fields)
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        BrowserClient client = browserClient != null ? browserClient : BrowserClient.sInstance;
                        client.addProxySetting(type, host, port, userName.getText().toString(), password.getText().toString());
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, null)
                .create();
        dialog.setOnDismissListener(callback);
        this.authDialog = dialog;
        dialog.show();
    }

    public void showServerNotRespondingDialog(final boolean retry, DialogDismissCallback callback) {
        if (this.connectionDialog != null) {
            this.connectionDialog.cancel();
        }
        AlertDialog dialog = new AlertBuilder(this).setTitle(R.string.server_not_responding_title)
                .setMessage(R.string.server_not_responding_body)
                .setPositiveButton(R.string.server_not_responding_wait, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        BrowserClient client = browserClient != null ? browserClient : BrowserClient.sInstance;
                        client.respondServerNotResponding(retry, true);
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        BrowserClient client = browserClient != null ? browserClient : BrowserClient.sInstance;
                        client.respondServerNotResponding(retry, false);
                    }
                })
                // Back answers as Cancel; the client's own cancel() on connect answers nothing.
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            BrowserClient client = browserClient != null ? browserClient : BrowserClient.sInstance;
                            client.respondServerNotResponding(retry, false);
                        }
                        return false;
                    }
                })
                .create();
        dialog.setOnDismissListener(callback);
        this.connectionDialog = dialog;
        dialog.show();
    }

    public void showRequireUpgradeDialog(String version, String link) {
        showSuggestUpgradeDialog(version, link);
    }

    public void showSuggestUpgradeDialog(String version, final String link) {
        new AlertBuilder(this).setTitle(R.string.requireUpgrade_dialog_title)
                .setMessage(String.format(getString(R.string.requireUpgrade_dialog_body), version))
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (link != null && link.length() > 0) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, null)
                .show();
    }
}
