package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Click listener of a screen's close button. Kind 1 (the unavailable screen, the only kind in
 * use) closes the whole task, since Back is ignored there.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public IndexedClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.finishAffinity();
    }
}
