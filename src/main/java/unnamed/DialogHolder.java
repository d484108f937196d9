package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.lemonade.PepperObjectView;
import com.fenvoro.lemonade.PuffinPage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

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
     * The chooser ends without a file: the page (or the plug-in that opened it) is told, and the
     * dialog closes.
     */
    public final void cancel() {
        DialogParams params = this.params;
        this.params = null;
        this.captureFile = null;
        if (params != null && params.page != null) {
            PepperObjectView pepperView = params.page.pepperView;
            if (pepperView != null) {
                pepperView.onFileChooserCancelled();
                params.page.pepperView = null;
            } else {
                params.page.cufc();
            }
        }
        AlertDialog dialog = this.dialog;
        this.dialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The system picker's answer (request 8). Each picked file that opens goes to the engine, with
     * its name and size, under the page's upload progress (to the plug-in that opened the chooser,
     * if any); without such a file the chooser is cancelled.
     */
    public final void onActivityResult(int resultCode, Intent data) {
        DialogParams params = this.params;
        ClipData files = data != null ? data.getClipData() : null;
        if (files == null && data != null && data.getData() != null) {
            files = ClipData.newRawUri(null, data.getData());
        }
        boolean handed = false;
        if (resultCode == Activity.RESULT_OK && files != null && params != null && params.page != null) {
            PuffinPage page = params.page;
            PepperObjectView pepperView = page.pepperView;
            ContentResolver resolver = this.activity.getContentResolver();
            for (int i = 0; i < files.getItemCount(); i++) {
                Uri uri = files.getItemAt(i).getUri();
                try (Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
                    cursor.moveToFirst();
                    String name = cursor.getString(0);
                    long length = cursor.getLong(1);
                    InputStream stream = resolver.openInputStream(uri);
                    if (!handed) {
                        page.showUploadProgress(true);
                        handed = true;
                    }
                    if (pepperView != null) {
                        pepperView.invokeUfs(params.multiple, name, stream, length);
                    } else {
                        page.ufs(params.multiple, name, stream, length);
                    }
                } catch (Exception e) {
                    // A file that cannot be read is left out.
                }
            }
        }
        if (!handed) {
            cancel();
            return;
        }
        this.params = null;
        this.dialog = null;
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
