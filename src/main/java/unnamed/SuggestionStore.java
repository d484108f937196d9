package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvoro.lemonade.LemonUtilities;

import java.util.ArrayList;

/**
 * The queries chosen on the search screen, newest first, kept in the default preferences. The
 * search screen shows them while its query is empty.
 */
public final class SuggestionStore {
    public static final String PREF_KEY = "search_suggestion_history";
    public static final int MAX_COUNT = 20;
    public static SuggestionStore instance;

    public final ArrayList<String> suggestions = new ArrayList<>();

    public static synchronized SuggestionStore getInstance() {
        if (instance == null) {
            instance = new SuggestionStore();
            instance.load(LemonUtilities.context);
        }
        return instance;
    }

    public synchronized void load(Context context) {
        suggestions.clear();
        if (context == null) {
            return;
        }
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY, "");
        for (String s : stored.split("\n")) {
            if (!s.isEmpty()) {
                suggestions.add(s);
            }
        }
    }

    /**
     * Moves the query to the front (or adds it there) and keeps at most MAX_COUNT entries.
     */
    public synchronized void add(String query) {
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        String q = query.trim().replace('\n', ' ');
        suggestions.remove(q);
        suggestions.add(0, q);
        while (suggestions.size() > MAX_COUNT) {
            suggestions.remove(suggestions.size() - 1);
        }
        Context context = LemonUtilities.context;
        if (context != null) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putString(PREF_KEY, String.join("\n", suggestions));
            edit.apply();
        }
    }
}
