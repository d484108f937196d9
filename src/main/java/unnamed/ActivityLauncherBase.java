package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shared static helpers. Holds the history database ("histories.db", opened by
 * TVBrowserController.applyPreferences) and reads the most recent entries for the main screen.
 */
public class ActivityLauncherBase {
    /**
     * The history database; null until the browser screen has opened it.
     */
    public static SQLiteOpenHelper historyDb;

    /**
     * The newest {@code limit} history rows, newest first. Columns: 0 = _id, 1 = title, 2 = url,
     * 3 = created_at. Null while no history database is open or when it cannot be read.
     */
    public static Cursor queryRecent(int limit) {
        SQLiteOpenHelper helper = historyDb;
        if (helper == null) {
            return null;
        }
        try {
            synchronized (helper) {
                return helper.getReadableDatabase().query("histories", HistoryDbHelper.HISTORY_COLUMNS, null, null,
                        null, null, "created_at DESC, _id DESC", String.valueOf(limit));
            }
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Writes a line to the crash log (CranberryCrashHandler hands it to the engine).
     */
    public void writeNativeLog(String message) {
        android.util.Log.i("CrashLog", message);
    }

    /**
     * Rethrows the errors that must never be swallowed (virtual machine errors, thread death,
     * linkage errors); anything else returns so the caller can report it.
     */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
