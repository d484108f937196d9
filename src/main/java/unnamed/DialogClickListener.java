package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvoro.appTV.classic.ui.TVMainFragment;

/**
 * Positive button of a main-screen dialog that reads a text field. Kind 2 (the development
 * server dialog) stores the entered host in the "server" preference; an empty entry selects the
 * default server again. The web-service client reads the preference when it is next created.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final TVMainFragment fragment;
    public final EditText input;
    public final int kind;

    public DialogClickListener(TVMainFragment fragment, EditText input, int kind) {
        this.fragment = fragment;
        this.input = input;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2: {
                String server = input.getText().toString().trim();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit();
                editor.putString("server", server);
                editor.commit();
                Toast.makeText(fragment.getActivity(), server.length() == 0 ? "Server: default" : "Server: " + server, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
            default:
                dialog.dismiss();
                return;
        }
    }
}
