/*
 * A callback that receives the SQLiteDatabase in onCreate, so an implementer can act when the
 * database is created.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseCallback {

    void onCreate(SQLiteDatabase db);
}
