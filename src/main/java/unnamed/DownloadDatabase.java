package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;

import java.util.ArrayList;

/**
 * The request store of PuffinDownloadService: table "downloads" in puffindownloadmanager.db (a
 * different file from the download records in downloadmanager.db). Each row holds one request as
 * JSON (written by DownloadStore.enqueue), its enqueue time, and the transfer progress, path,
 * state (service codes 1 complete, 3 failed, 4 in progress) and error the service last saved.
 */
public final class DownloadDatabase extends SQLiteOpenHelper {

    public DownloadDatabase(Context context) {
        super(context, "puffindownloadmanager.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, request TEXT, time INTEGER, "
                + "downloadedBytes INTEGER NOT NULL DEFAULT 0, totalBytes INTEGER NOT NULL DEFAULT -1, path TEXT, "
                + "state INTEGER NOT NULL DEFAULT 0, errorMessage TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Rows matching the selection, oldest first. A row whose JSON cannot be read gets a null
     * request.
     */
    public static ArrayList<DownloadEntry> queryDownloads(SQLiteDatabase db, String selection, String[] selectionArgs) {
        ArrayList<DownloadEntry> entries = new ArrayList<>();
        Cursor cursor = db.query("downloads", new String[]{"_id", "request", "downloadedBytes", "totalBytes", "state", "errorMessage"},
                selection, selectionArgs, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                String json = cursor.getString(1);
                DownloadEntry entry = new DownloadEntry(cursor.getLong(0), json == null ? null : PuffinDownloadRequest.fromJson(json));
                entry.downloadedBytes = cursor.getLong(2);
                entry.totalBytes = cursor.getLong(3);
                entry.state = cursor.getInt(4);
                entry.errorMessage = cursor.getString(5);
                entries.add(entry);
            }
        } finally {
            cursor.close();
        }
        return entries;
    }

    /**
     * Saves the progress of a request. A non-null path means the transfer finished and was
     * written there.
     */
    public void updateProgress(long id, long downloadedBytes, long totalBytes, String path) {
        ContentValues values = new ContentValues();
        values.put("downloadedBytes", downloadedBytes);
        values.put("totalBytes", totalBytes);
        if (path != null) {
            values.put("path", path);
            values.put("state", 1);
        } else {
            values.put("state", 4);
        }
        getWritableDatabase().update("downloads", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void updateError(long id, String errorMessage) {
        ContentValues values = new ContentValues();
        values.put("state", 3);
        values.put("errorMessage", errorMessage);
        getWritableDatabase().update("downloads", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteDownload(long id) {
        getWritableDatabase().delete("downloads", "_id = ?", new String[]{String.valueOf(id)});
    }
}
