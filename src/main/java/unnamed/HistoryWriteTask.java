package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One visit to record in the history: the URL and its title. A URL keeps one row, the newest.
 */
public final class HistoryWriteTask {
    public final String url;
    public final String title;

    public HistoryWriteTask(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public final void write() {
        SQLiteOpenHelper helper = ActivityLauncherBase.historyDb;
        if (helper == null) {
            return;
        }
        synchronized (HistoryDbHelper.lock) {
            SQLiteDatabase db = helper.getWritableDatabase();
            String title = this.title;
            if (title == null) {
                // A visit recorded without a title keeps the title the URL had.
                android.database.Cursor cursor = db.query("histories", new String[]{"title"}, "url = ?",
                        new String[]{this.url}, null, null, "created_at DESC, _id DESC", "1");
                try {
                    if (cursor.moveToFirst()) {
                        title = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            db.delete("histories", "url = ?", new String[]{this.url});
            ContentValues values = new ContentValues();
            values.put("title", title != null ? title : this.url);
            values.put("url", this.url);
            db.insert("histories", null, values);
        }
    }
}
