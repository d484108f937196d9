/*
 * Deletes rows of the SQLite events table whose timestamp_ms is below cutoffMs, and first reports
 * to the EventStore how many rows each transport name loses, with reason MESSAGE_TOO_OLD. execute
 * takes the SQLiteDatabase as its argument and returns the deleted row count as an Integer.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class EventPurgeTask implements DatabaseTask {
    public final EventStore store;

    public final long cutoffMs;

    public EventPurgeTask(EventStore eventStore, long cutoffMs) {
        this.store = eventStore;
        this.cutoffMs = cutoffMs;
    }

    @Override // DatabaseTask
    public final Object execute(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        EventStore eventStore = this.store;
        eventStore.getClass();
        String[] args = {String.valueOf(this.cutoffMs)};
        Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
        try {
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                String transportName = cursor.getString(1);
                eventStore.recordDroppedEvents(count, EventReason.MESSAGE_TOO_OLD, transportName);
            }
        } finally {
            cursor.close();
        }
        // Both statements bind the same args, and the cursor is closed before the delete. With
        // cutoff 1000, rows at 500 and 800 for transport A and 1500 for B report 2 for A and
        // return 2. A row at exactly 1000 stays, because the test is strict.
        return Integer.valueOf(database.delete("events", "timestamp_ms < ?", args));
    }
}
