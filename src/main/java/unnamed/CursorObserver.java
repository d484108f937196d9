/*
 * A content observer that requeries a loader's cursor on change, when the loader allows
 * auto-requery. It stores whether the requery succeeded in the loader's dataValid flag. Its
 * Handler is bound to the constructing thread, so construction needs a thread with a Looper.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class CursorObserver extends ContentObserver {
    public final Loader2 loader;

    public CursorObserver(Loader2 arrayCursorLoader) {
        super(new Handler());
        this.loader = arrayCursorLoader;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        CursorState parent = this.loader;
        if (parent.autoRequery) {
            Cursor cursor = parent.cursor;
            // A null or closed cursor is skipped, leaving dataValid unchanged.
            if (cursor != null && !cursor.isClosed()) {
                parent.dataValid = parent.cursor.requery();
            }
        }
    }
}
