package unnamed;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.chestnut.ChestnutClient;
import com.fenvoro.lemonade.chestnut.model.BookmarkNode;
import com.fenvoro.lemonade.chestnut.model.BrowsingHistory;
import com.fenvoro.lemonade.chestnut.model.DownloadRecord;
import com.fenvoro.lemonade.chestnut.model.MostVisitedSite;
import com.fenvoro.lemonade.chestnut.model.Theme;
import com.fenvoro.lemonade.chestnut.model.ThemeDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The backend of the engine's ChestnutClient (set by the application): what the program holds
 * for the engine's own pages. Bookmarks are the program's bookmark list (the
 * PuffinTV_TmpBookmark_* preferences the browsing menu and the main screen use; no folders),
 * history is histories.db (one row per URL, newest first; it also stands for the most visited
 * sites, as the program keeps no visit counts), downloads the program's download records,
 * settings its preferences. The program has no themes, storage items, data-usage figures or
 * Facebook ads. Speed dials are served by SpeedDialManager.
 */
public final class ChestnutStore implements ChestnutClient.ChestnutBackend {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context);
    }

    private static ArrayList<Object[]> history() {
        ArrayList<Object[]> rows = new ArrayList<>();
        SQLiteOpenHelper helper = ActivityLauncherBase.historyDb;
        if (helper == null) {
            return rows;
        }
        synchronized (HistoryDbHelper.lock) {
            try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                    "SELECT _id, title, url, strftime('%s', created_at) FROM histories ORDER BY created_at DESC, _id DESC", null)) {
                while (cursor.moveToNext()) {
                    rows.add(new Object[] {cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3) * 1000L});
                }
            }
        }
        return rows;
    }

    @Override
    public MostVisitedSite[] getMostVisitedSites() {
        ArrayList<MostVisitedSite> sites = new ArrayList<>();
        for (Object[] row : history()) {
            sites.add(new MostVisitedSite((String) row[1], (String) row[2], null, null));
        }
        return sites.toArray(new MostVisitedSite[0]);
    }

    @Override
    public BookmarkNode[] getBookmarks() {
        SharedPreferences prefs = prefs();
        int count = prefs.getInt("PuffinTV_TmpBookmark_Count", 0);
        BookmarkNode[] nodes = new BookmarkNode[count];
        for (int i = 1; i <= count; i++) {
            nodes[i - 1] = new BookmarkNode(i, 0, false, prefs.getString("PuffinTV_TmpBookmark_Title_" + i, ""),
                    prefs.getString("PuffinTV_TmpBookmark_Url_" + i, ""), null, null);
        }
        return nodes;
    }

    @Override
    public BookmarkNode[] getBookmarkFolders() {
        return new BookmarkNode[0];
    }

    /**
     * Adds the page to the end of the bookmark list and returns its id (its slot); a page already
     * bookmarked keeps its slot. The list has no folders, so the type is not used.
     */
    @Override
    public synchronized int addBookmark(int type, String name, String location) {
        SharedPreferences prefs = prefs();
        int count = prefs.getInt("PuffinTV_TmpBookmark_Count", 0);
        for (int i = 1; i <= count; i++) {
            if (location.equals(prefs.getString("PuffinTV_TmpBookmark_Url_" + i, ""))) {
                return i;
            }
        }
        count++;
        prefs.edit().putString("PuffinTV_TmpBookmark_Title_" + count, name)
                .putString("PuffinTV_TmpBookmark_Url_" + count, location)
                .putInt("PuffinTV_TmpBookmark_Count", count).commit();
        return count;
    }

    /** There are no folders: -1. */
    @Override
    public int addBookmarkFolder(int location, String name) {
        return -1;
    }

    @Override
    public Pair[] loadStorage() {
        return new Pair[0];
    }

    /** The preference's value as getAllSettings gives it; null when there is none. */
    @Override
    public String getSetting(String name) {
        return getAllSettings().get(name);
    }

    @Override
    public long[] getDataUsage() {
        return new long[0];
    }

    @Override
    public BrowsingHistory[] getBrowsingHistories() {
        ArrayList<BrowsingHistory> list = new ArrayList<>();
        for (Object[] row : history()) {
            list.add(new BrowsingHistory((Integer) row[0], (String) row[1], (String) row[2], null, (Long) row[3]));
        }
        return list.toArray(new BrowsingHistory[0]);
    }

    @Override
    public boolean removeFbAd() {
        return false;
    }

    @Override
    public boolean clickFbAd() {
        return false;
    }

    @Override
    public DownloadRecord[] getDownloads() {
        ArrayList<DownloadRecord> list = new ArrayList<>();
        try (Cursor cursor = DownloadRepositoryHolder.instance.getReadableDatabase().query("downloads",
                DownloadDatabase2.columns, null, null, null, null, "time DESC")) {
            while (cursor.moveToNext()) {
                long size = cursor.getLong(5);
                long current = cursor.getLong(6);
                list.add(new DownloadRecord(cursor.getLong(0), cursor.getString(1), cursor.getLong(4), cursor.getString(2),
                        String.valueOf(cursor.getInt(8)), current, size, size > 0 ? (float) current / size : 0f, null,
                        cursor.getString(10)));
            }
        }
        return list.toArray(new DownloadRecord[0]);
    }

    /** The part of the download's size that is written, as getDownloads gives it; 0 when it is unknown. */
    @Override
    public float getDownloadProgress(int id) {
        DownloadInfo info = DownloadRepositoryHolder.instance.getDownload(id);
        return info.size > 0 ? (float) info.currentSize / info.size : 0f;
    }

    @Override
    public String getDownloadDirOnSdCard() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    @Override
    public Map<String, String> getAllSettings() {
        HashMap<String, String> settings = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            settings.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return settings;
    }

    @Override
    public String[] getSupportedSearchEngines() {
        return new String[] {BrowserClient.sInstance.getSearchEngineNativeCallback()};
    }

    @Override
    public String getAppVersion() {
        return LemonUtilities.getClientVersion();
    }

    @Override
    public Theme[] getBuiltinThemes() {
        return new Theme[0];
    }

    @Override
    public ThemeDetail getThemeDetail() {
        return null;
    }

    @Override
    public boolean downloadTheme() {
        return false;
    }
}
