package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import java.io.File;

/**
 * "Share image" of the page context menu: the engine writes image imageId to fileName in the
 * external cache folder, then the file is offered to other apps through the package's
 * FileProvider ("<package>.fileprovider").
 */
public final class ImageSaveTask extends AsyncTask<PuffinPage, Void, File> {
    public final PuffinPage page;
    public final String fileName;
    public final long imageId;
    public final String referrer;

    public ImageSaveTask(PuffinPage page, String fileName, long imageId, String referrer) {
        this.page = page;
        this.fileName = fileName;
        this.imageId = imageId;
        this.referrer = referrer;
    }

    @Override
    protected final File doInBackground(PuffinPage... pages) {
        PuffinPage page = pages[0];
        File file = new File(page.activity.getExternalCacheDir(), this.fileName);
        return page.aj(this.imageId, file.getPath()) && file.exists() ? file : null;
    }

    @Override
    protected final void onPostExecute(File file) {
        Context context = this.page.activity;
        if (file == null) {
            Toast.makeText(context, context.getString(R.string.cannot_start_downloading) + " " + this.fileName, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (this.referrer != null && !this.referrer.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, this.referrer);
        }
        intent.setClipData(ClipData.newRawUri(null, uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.cmenu_share_image));
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(chooser);
    }
}
