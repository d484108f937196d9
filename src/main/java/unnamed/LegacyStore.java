package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older preferences file of the sign-in store; clear empties it.
 */
public final class LegacyStore {
    public final SharedPreferences prefs;
    public final boolean readOnly;

    public LegacyStore(Context context, boolean readOnly) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
        this.readOnly = readOnly;
    }

    public void clear() {
        if (!readOnly) {
            prefs.edit().clear().apply();
        }
    }
}
