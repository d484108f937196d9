package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryDbHelperTest {
  @Test
  public void insertedVisitGetsItsIdAndTimeFromTheSchema() {
    HistoryDbHelper helper =
        new HistoryDbHelper(RuntimeEnvironment.getApplication(), "histories.db", null, 1);
    SQLiteDatabase db = helper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("title", "Example");
    values.put("url", "http://example.com/");
    long id = db.insert("histories", null, values);
    try (Cursor cursor = db.query("histories", HistoryDbHelper.HISTORY_COLUMNS, null, null, null,
        null, null)) {
      cursor.moveToFirst();
      assertEquals(id, cursor.getLong(0));
      assertEquals("http://example.com/", cursor.getString(2));
      assertNotNull(cursor.getString(3));
    }
  }
}
