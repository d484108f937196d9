package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.util.HashSet;

/**
 * URL suggestions for a typed query: the bookmarks (default preferences PuffinTV_TmpBookmark_*),
 * the history (histories.db) whose URL or title contains the query, and then the previous queries
 * (SuggestionStore) that contain it, at most maxCount rows. Cursor columns: 0 _id, 1 query text
 * ("" for bookmarks and history), 2 URL ("" for previous queries), 3 SuggestType value.
 */
public final class UrlSuggestionCursorAdapter extends ResourceCursorAdapter {
    public static final String[] COLUMNS = {"_id", "keyword", "url", "type"};

    public Cursor cursor;
    public int maxCount = 10;
    public String query = "";
    public WrapperAdapter converter;
    public final Context context;

    public UrlSuggestionCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, layout, c, autoRequery);
        this.context = context;
        this.cursor = c;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = super.swapCursor(newCursor);
        this.cursor = newCursor;
        return old;
    }

    @Override
    public void changeCursor(Cursor newCursor) {
        super.changeCursor(newCursor);
        this.cursor = newCursor;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(convertToString(cursor));
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        if (cursor == null) {
            return "";
        }
        String url = cursor.getString(2);
        return url != null && !url.isEmpty() ? url : cursor.getString(1);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        String q = constraint != null ? constraint.toString().trim() : query;
        MatrixCursor result = new MatrixCursor(COLUMNS);
        if (q == null || q.isEmpty()) {
            return result;
        }
        String lower = q.toLowerCase();
        HashSet<String> seen = new HashSet<>();
        long id = 1;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int count = prefs.getInt("PuffinTV_TmpBookmark_Count", 0);
        for (int i = count; i >= 1 && result.getCount() < maxCount; i--) {
            String url = prefs.getString("PuffinTV_TmpBookmark_Url_" + i, "");
            String title = prefs.getString("PuffinTV_TmpBookmark_Title_" + i, "");
            if (!url.isEmpty() && (url.toLowerCase().contains(lower) || title.toLowerCase().contains(lower)) && seen.add(url)) {
                result.addRow(new Object[]{id++, "", url, SuggestType.BOOKMARK.value});
            }
        }

        if (result.getCount() < maxCount) {
            HistoryDbHelper helper = new HistoryDbHelper(context, "histories.db", null, 1);
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                String like = "%" + q + "%";
                Cursor history = db.rawQuery("SELECT url FROM histories WHERE url LIKE ? OR title LIKE ? ORDER BY created_at DESC, _id DESC",
                        new String[]{like, like});
                try {
                    while (history.moveToNext() && result.getCount() < maxCount) {
                        String url = history.getString(0);
                        if (url != null && !url.isEmpty() && seen.add(url)) {
                            result.addRow(new Object[]{id++, "", url, SuggestType.HISTORY.value});
                        }
                    }
                } finally {
                    history.close();
                }
            } catch (RuntimeException e) {
                // No readable history: the bookmarks alone are suggested.
            } finally {
                helper.close();
            }
        }

        SuggestionStore store = SuggestionStore.getInstance();
        synchronized (store) {
            for (int i = 0; i < store.suggestions.size() && result.getCount() < maxCount; i++) {
                String previous = store.suggestions.get(i);
                // The typed text is already the search screen's first row.
                if (!previous.equalsIgnoreCase(q) && previous.toLowerCase().contains(lower)) {
                    result.addRow(new Object[]{id++, previous, "", SuggestType.HISTORY.value});
                }
            }
        }
        return result;
    }
}
