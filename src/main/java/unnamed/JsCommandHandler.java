package unnamed;

import android.app.AlertDialog;

import com.fenvoro.lemonade.PuffinPage;

/**
 * What a page asks its delegate for when its script opens a dialog: the file chooser and the
 * prompt.
 */
public interface JsCommandHandler {
    AlertDialog createPageDialog(PuffinPage page, boolean allowMultiple, String acceptTypes, boolean isCurrentPage);

    AlertDialog createPromptDialog(PuffinPage page, String origin, String callbackId, String message, String defaultValue, boolean showSuppressOption);
}
