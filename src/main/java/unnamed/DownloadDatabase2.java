/*
 * Keeps download records in a SQLite table named downloads. The database is file-backed, or in
 * memory with ids seeded high when inMemory is set. insertDownload writes a record, updateDownload
 * patches it, getDownload reads it into a DownloadInfo, findDownload locates it by path and
 * webpage, and deleteAllDownloads removes records in bulk. State codes go through
 * DownloadStates.toOrdinal when written and fromOrdinal when read. onUpgrade moves version 1 rows
 * into the version 2 layout, deriving each state from the old canceled flag and etag column.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Locale;

public final class DownloadDatabase2 extends SQLiteOpenHelper {
    /**
     * This order fixes the cursor indexes that getDownload reads, from 0 for _id to 15 for
     * canceled, so any added or reordered name must be matched there.
     */
    public static final String[] columns = {"_id", "filename", "path", "webpage", "time", "size", "currentSize", "cloudProvider", "state", "cookie", "mimetype", "referrer", "userAgent", "rbsAddr", "rbsPort", "canceled"};
    /**
     * Fixed per instance; it chooses both the database name given to the helper and the _id
     * definition used in onCreate.
     */
    public final boolean inMemory;

    public DownloadDatabase2(Context context, boolean inMemory) {
        // A null name makes SQLiteOpenHelper open an in-memory database; schema version 2 is the
        // target that onUpgrade migrates to from version 1.
        super(context, inMemory ? null : "downloadmanager.db", null, 2);
        this.inMemory = inMemory;
    }

    /**
     * Returns the instance held in a static field of one of two holder classes, chosen by storage
     * mode.
     */
    public static DownloadDatabase2 getInstance(boolean inMemory) {
        return inMemory ? InMemoryRepositoryHolder.instance : DownloadRepositoryHolder.instance;
    }

    /**
     * Writes only the fields supplied: null sizes, a state of 0 and a null or empty path leave
     * those columns unchanged. For states 2 and 6 a second pass settles the sizes; every other
     * state returns after the first update.
     */
    public final void updateDownload(long downloadId, Long currentSize, Long size, int state, String path) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String selection = StringUtil.appendLong(downloadId, "_id = ");
        ContentValues contentValues = new ContentValues();
        if (currentSize != null) {
            contentValues.put("currentSize", currentSize);
        }
        if (size != null) {
            contentValues.put("size", size);
        }
        if (state != 0) {
            contentValues.put("state", Integer.valueOf(DownloadStates.toOrdinal(state)));
        }
        if (path != null && !path.isEmpty()) {
            contentValues.put("path", path);
        }
        writableDatabase.update("downloads", contentValues, selection, (String[]) null);
        if (state != 2 && state != 6) {
            return;
        }
        SQLiteDatabase readableDatabase = getReadableDatabase();
        String selection2 = StringUtil.appendLong(downloadId, "_id = ");
        Cursor cursor = readableDatabase.query("downloads", new String[]{"size"}, selection2, null, null, null, null);
        // A missing row reads as size 0, which leads into the recompute branch below.
        long knownSize = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex("size")) : 0;
        cursor.close();
        // When a positive size is already stored, currentSize takes that size and nothing is
        // recomputed.
        if (knownSize > 0) {
            ContentValues sizeUpdate = new ContentValues();
            sizeUpdate.put("currentSize", knownSize);
            writableDatabase.update("downloads", sizeUpdate, selection, null);
            return;
        }
        // With no positive stored size, size is filled from the row just re-read. State 6 takes
        // its size column, any other state takes currentSize, and a missing row writes -1. For
        // example, a row in state 2 with size 0 and currentSize 4096 ends with size 4096.
        // getDownload throws if the stored cloudProvider is not a valid ordinal.
        DownloadInfo download = getDownload(downloadId);
        long resolvedSize;
        if (download == null) {
            resolvedSize = -1;
        } else {
            boolean toCloud = download.state == 6;
            resolvedSize = toCloud ? download.size : download.currentSize;
        }
        ContentValues sizeUpdate = new ContentValues();
        sizeUpdate.put("size", Long.valueOf(resolvedSize));
        writableDatabase.update("downloads", sizeUpdate, selection, null);
    }

    /**
     * Insert and read-back run under the instance lock. The row starts with cloudProvider 0, raw
     * state 0, canceled 0 and a size taken from the request's content length. If the insert fails
     * it returns -1, getDownload finds no row with that id, and null is returned.
     */
    public final DownloadInfo insertDownload(DownloadRequest request, String path, long currentSize, long time, String userAgent, String filename) {
        DownloadInfo result;
        synchronized (this) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("filename", filename);
            values.put("path", path);
            values.put("webpage", request.url);
            values.put("time", Long.valueOf(time));
            values.put("size", Long.valueOf(request.contentLength));
            values.put("currentSize", Long.valueOf(currentSize));
            values.put("cloudProvider", 0);
            values.put("state", 0);
            values.put("cookie", request.cookie);
            values.put("mimetype", request.mimeType);
            values.put("referrer", request.referer);
            values.put("userAgent", userAgent);
            values.put("rbsAddr", request.rbsAddr);
            values.put("rbsPort", Integer.valueOf(request.rbsPort));
            values.put("canceled", 0);
            long id = writableDatabase.insert("downloads", null, values);
            result = getDownload(id);
        }

        return result;
    }

    /**
     * Collects every _id first, then deletes those rows, and returns the ids removed.
     */
    public final ArrayList deleteAllDownloads() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ArrayList ids = new ArrayList();

        Cursor cursor = writableDatabase.query("downloads", new String[]{"_id"}, null, null, null, null, null);

        // If reading fails, the cursor is closed before the error is rethrown, and any failure
        // while closing is attached as a suppressed exception.
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable ignored) {
                    t.addSuppressed(ignored);
                }
            }
            throw t;
        }

        cursor.close();

        int total = ids.size();
        int offset = 0;
        int chunkSize = 50;

        // Each DELETE binds at most 50 ids, which bounds the placeholders per statement.
        String[] args = new String[chunkSize];

        // Delete in chunks, one placeholder per id
        while (offset < total) {
            int remaining = total - offset;

            // The final chunk shrinks the array to the ids left, because the number of
            // placeholders must equal the length of args. For example, 120 ids give chunks of 50,
            // 50 and 20.
            if (args.length > remaining) {
                args = new String[remaining];
            }
            StringBuilder sb = new StringBuilder();
            sb.append("_id IN (?");
            // The first id is bound outside the loop so that the clause opens with a single ? and
            // each later id appends ,?.
            args[0] = String.valueOf(ids.get(offset));
            offset++;

            for (int i = 1; i < args.length; i++) {
                sb.append(",?");
                args[i] = String.valueOf(ids.get(offset));
                offset++;
            }

            sb.append(")");
            writableDatabase.delete("downloads", sb.toString(), args);
        }

        return ids;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String idColumnDef;
        if (this.inMemory) {
            // The file-backed table uses a plain integer key, while the in-memory table uses
            // AUTOINCREMENT so that SQLite keeps the sqlite_sequence row seeded below.
            idColumnDef = "_id INTEGER PRIMARY KEY AUTOINCREMENT,";
        } else {
            idColumnDef = "_id INTEGER PRIMARY KEY,";
        }
        db.execSQL("CREATE TABLE downloads (" + idColumnDef + "filename TEXT,path TEXT,webpage TEXT,time INTEGER,size INTEGER,currentSize INTEGER,cloudProvider INTEGER,state INTEGER,cookie TEXT,mimetype TEXT,referrer TEXT,userAgent TEXT,rbsAddr TEXT,rbsPort INTEGER,canceled INTEGER);");
        if (this.inMemory) {
            // Seed the AUTOINCREMENT sequence
            ContentValues values = new ContentValues();
            values.put("name", "downloads");
            values.put("seq", Long.valueOf(1073741822L));
            // Because the sequence row exists before any download is inserted, SQLite hands out
            // ids starting at the seeded value plus one.
            db.insert("sqlite_sequence", null, values);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from version 1 to version 2 is handled; any other pair of versions leaves
        // the schema as it is.
        if (oldVersion != 1 || newVersion != 2) {
            return;
        }
        db.beginTransaction();
        Locale locale = Locale.ENGLISH;
        // Renaming first lets onCreate build the new table under the original name. Rows are then
        // copied across and the old table dropped, all inside one transaction.
        db.execSQL("ALTER TABLE downloads RENAME TO downloads_old");
        onCreate(db);
        // The old layout has isCloud and etag in place of cloudProvider and state, and isCloud is
        // copied straight into cloudProvider.
        Cursor cursor = db.query("downloads_old", new String[]{"_id", "filename", "path", "webpage", "time", "size", "currentSize", "isCloud", "cookie", "mimetype", "referrer", "userAgent", "rbsAddr", "rbsPort", "canceled", "etag"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            // The old _id is read but not copied, so rows receive new ids, inserted in their old
            // _id order.
            cursor.getLong(0);
            String filename = cursor.getString(1);
            String path = cursor.getString(2);
            String webpage = cursor.getString(3);
            long time = cursor.getLong(4);
            long size = cursor.getLong(5);
            long currentSize = cursor.getLong(6);
            long isCloud = cursor.getLong(7);
            String cookie = cursor.getString(8);
            String mimetype = cursor.getString(9);
            String referrer = cursor.getString(10);
            String userAgent = cursor.getString(11);
            String rbsAddr = cursor.getString(12);
            int rbsPort = cursor.getInt(13);
            long canceled = cursor.getLong(14);
            String etag = cursor.getString(15);

            int state;
            // The state is derived in this order: canceled rows become 3. Otherwise the etag names
            // the state (failed 3, unknown 5, in progress 4, in progress to cloud storage 6, done
            // 2). A null or unrecognised etag gives 4 when currentSize differs from size and 2
            // when they match. For example, canceled 0, etag null, size 100 and currentSize 40
            // give 4.
            boolean canceledInt = canceled != 0;
            boolean noEtag = etag == null;
            int value = canceledInt ? 3 : 0;
            if (value == 0) {
                String check = noEtag ? "" : etag;
                if (!check.equals("d2c_state_failed")) {
                    if (check.equals("d2c_state_unknown")) {
                        state = 5;
                    } else if (check.equals("d2c_state_in_progress")) {
                        state = 4;
                    } else if (check.equals("d2c_state_in_progress_to_cloud_storage")) {
                        state = 6;
                    } else if (check.equals("d2c_state_done")) {
                        state = 2;
                    } else if (currentSize != size) {
                        state = 4;
                    } else {
                        state = 2;
                    }
                } else {
                    state = 3;
                }
            } else {
                state = 3;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("filename", filename);
            contentValues.put("path", path);
            contentValues.put("webpage", webpage);
            contentValues.put("time", time);
            contentValues.put("size", size);
            contentValues.put("currentSize", currentSize);
            contentValues.put("cloudProvider", isCloud);
            contentValues.put("state", Integer.valueOf(DownloadStates.toOrdinal(state)));
            contentValues.put("cookie", cookie);
            contentValues.put("mimetype", mimetype);
            contentValues.put("referrer", referrer);
            contentValues.put("userAgent", userAgent);
            contentValues.put("rbsAddr", rbsAddr);
            contentValues.put("rbsPort", rbsPort);
            contentValues.put("canceled", canceled);
            db.insert("downloads", null, contentValues);
        }
        cursor.close();
        Locale locale2 = Locale.ENGLISH;
        db.execSQL("DROP TABLE downloads_old");
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns null when no row has the id, so the defaults set below are only ever overwritten,
     * never returned. A stored cloudProvider that matches no CloudProvider ordinal closes the
     * cursor and throws IllegalArgumentException.
     */
    public final DownloadInfo getDownload(long id) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        String selection = StringUtil.appendLong(id, "_id = ");
        Cursor cursor = readableDatabase.query("downloads", columns, selection, null, null, null, null);
        DownloadInfo info = new DownloadInfo();
        info.id = -1L;
        info.filename = "";
        info.path = "";
        info.webpage = "";
        info.size = -1L;
        info.currentSize = -1L;
        info.cloudProvider = CloudProvider.UNKNOWN;
        info.state = 5;
        info.mimetype = "";
        info.canceled = false;
        if (cursor.moveToFirst()) {
            info.id = cursor.getLong(0);
            info.filename = cursor.getString(1);
            info.path = cursor.getString(2);
            info.webpage = cursor.getString(3);
            // The time, cookie, referrer, userAgent, rbsAddr and rbsPort columns are read here but
            // not kept in the result.
            cursor.getLong(4);
            info.size = cursor.getLong(5);
            info.currentSize = cursor.getLong(6);
            int cloudProviderInt = cursor.getInt(7);
            CloudProvider[] providers = CloudProvider.values();
            int i = 0;
            while (true) {
                int i2 = providers.length;
                if (i >= i2) {
                    cursor.close();
                    throw new IllegalArgumentException(StringUtil.appendInt(cloudProviderInt, "Invalid ordinal - "));
                }
                CloudProvider provider = providers[i];
                if (provider.ordinal() == cloudProviderInt) {
                    info.cloudProvider = provider;
                    // The stored ordinal is mapped back through fromOrdinal, the counterpart of
                    // the toOrdinal used by the writers.
                    info.state = DownloadStates.fromOrdinal(cursor.getInt(8));
                    cursor.getString(9);
                    info.mimetype = cursor.getString(10);
                    cursor.getString(11);
                    cursor.getString(12);
                    cursor.getString(13);
                    cursor.getInt(14);
                    info.canceled = cursor.getLong(15) != 0;
                    cursor.close();
                    return info;
                }
                i++;
            }
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Matches the exact path and the string form of the webpage URI, takes the first matching id
     * and loads the full record through getDownload; returns null when nothing matches.
     */
    public final DownloadInfo findDownload(String path, Uri webpage) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        String selection = "path = ? AND webpage = ?";
        String[] selectionArgs = {path, webpage.toString()};
        String[] columns = {"_id"};
        Cursor cursor = readableDatabase.query("downloads", columns, selection, selectionArgs, null, null, null);

        DownloadInfo info;

        try {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                info = getDownload(id);
            } else {
                info = null;
            }
        } catch (Throwable t) {
            // On failure the cursor is closed before rethrowing, and any error while closing is
            // attached as suppressed.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable t2) {
                    t.addSuppressed(t2);
                }
            }
            throw t;
        }

        cursor.close();
        return info;
    }
}
