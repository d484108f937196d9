package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.fenvoro.appTV.core.PuffinTVActivity;

import java.io.File;
import java.io.IOException;

/**
 * The file chooser a page opened: its dialog, the page and accepted types, and the file a camera
 * capture is written to.
 */
public final class DialogHolder {
    public final PuffinTVActivity activity;
    public AlertDialog dialog;
    public DialogParams params;
    public Object captureFile;

    public DialogHolder(PuffinTVActivity activity) {
        this.activity = activity;
    }

    /**
     * The chooser ends without a file: the page is told, and the dialog closes.
     */
    public final void cancel() {
        DialogParams params = this.params;
        this.params = null;
        this.captureFile = null;
        if (params != null && params.page != null) {
            params.page.cufc();
        }
        AlertDialog dialog = this.dialog;
        this.dialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A new file in the pictures folder for a camera capture; null when it cannot be made.
     */
    public static File createCaptureFile(Object captureType, Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = context.getCacheDir();
        }
        try {
            return File.createTempFile("capture_" + System.currentTimeMillis(), ".jpg", folder);
        } catch (IOException e) {
            return null;
        }
    }
}
