package unnamed;

import android.content.Context;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportActionModeWrapper;

/**
 * A framework ActionMode view of a support ActionMode, remembering which one it wraps.
 */
public final class ActionModeWrapper extends SupportActionModeWrapper {
    public final ActionMode host;

    public ActionModeWrapper(Context context, ActionMode host) {
        super(context, host);
        this.host = host;
    }
}
