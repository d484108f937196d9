/*
 * Resolves a content Uri to a File by querying its _data column through the ContentResolver, then
 * reports either the file or a FileNotFoundException to the callback. Priority is ignored, and
 * cleanup and cancel do nothing because the whole lookup finishes inside loadData.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

public final class FileUriDataFetcher implements DataFetcher {

    public static final String[] PROJECTION = new String[] { "_data" };

    public final Context context;
    public final Uri uri;

    public FileUriDataFetcher(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        ContentResolver resolver = context.getContentResolver();
        String filePath = null;

        Cursor cursor = resolver.query(uri, PROJECTION, null, null, null);

        // query may return null, in which case the path stays null and the failure branch below
        // handles it. Only the first row is read, and the cursor is closed even if the column is
        // missing.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    filePath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }

        if (TextUtils.isEmpty(filePath)) {
            callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
            return;
        }

        callback.onDataReady(new File(filePath));
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    @Override
    public Class getDataClass() {
        return File.class;
    }

    @Override
    public int getDataSource() {
        return 1;
    }
}
