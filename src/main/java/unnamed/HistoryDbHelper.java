/*
 * SQLite helper that creates one histories table with a row id, a title, a URL and a creation
 * timestamp. HISTORY_COLUMNS names those columns for queries, and a static lock object is provided
 * for writers.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HistoryDbHelper extends SQLiteOpenHelper {
  /**
   * Held while the history is written.
   */
  public static final Object lock = new Object();

  /**
   * Same names and order as the columns created in onCreate.
   */
  public static final String[] HISTORY_COLUMNS = new String[]{
    "_id",
    "title",
    "url",
    "created_at"
  };

  public HistoryDbHelper(Context context, String name,
                  SQLiteDatabase.CursorFactory factory,
                  int version) {
    super(context, name, factory, version);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // created_at defaults to the current time, so inserts can leave it out.
    db.execSQL(
        "CREATE TABLE histories (" +
        "_id INTEGER NOT NULL PRIMARY KEY," +
        "title TEXT," +
        "url TEXT," +
        "created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
