package unnamed;

import android.database.DataSetObserver;

import com.fenvoro.appTV.classic.ui.TVSearchFragment;

import java.lang.ref.WeakReference;

/**
 * Observer of the search screen's current suggestion adapter. A change re-posts a rebuild of the
 * result rows to the fragment's handler; the weak reference does not keep the fragment alive.
 */
public final class SuggestionDataSetObserver extends DataSetObserver {
    public final WeakReference<TVSearchFragment> fragmentRef;

    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            TVSearchFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.rowsAdapter != null && fragment.currentAdapter != null) {
                fragment.updateSuggestions();
            }
        }
    };

    public SuggestionDataSetObserver(TVSearchFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onChanged() {
        TVSearchFragment fragment = fragmentRef.get();
        if (fragment != null && fragment.rowsAdapter != null) {
            fragment.handler.removeCallbacks(refreshRunnable);
            fragment.handler.post(refreshRunnable);
        }
    }

    @Override
    public void onInvalidated() {
        onChanged();
    }
}
