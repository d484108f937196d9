package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

/**
 * Builder for the dialogs a page opens through JavaScript (alert, confirm, prompt,
 * before-unload). origin names the page in the title: the host of url, or url itself when it has
 * no host, or "" without a url.
 */
public class PromptDialogBuilder extends AlertDialog.Builder {
    public final String origin;

    public PromptDialogBuilder(Context context, String url) {
        super(context);
        String host = url == null ? null : Uri.parse(url).getHost();
        this.origin = host != null ? host : (url != null ? url : "");
    }
}
