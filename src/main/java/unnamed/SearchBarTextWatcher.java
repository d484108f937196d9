/*
 * Debounces search on text edits in a leanback SearchBar. Each text change reposts the search
 * action to the bar's handler unless the bar's C flag is set, and the other two callbacks do
 * nothing.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.leanback.widget.SearchBar;

public final class SearchBarTextWatcher implements TextWatcher {
    public final SearchBar searchBar;
    public final DispatchRunnable searchAction;

    public SearchBarTextWatcher(SearchBar searchBar, DispatchRunnable dispatchRunnable) {
        this.searchBar = searchBar;
        this.searchAction = dispatchRunnable;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SearchBar searchBar = this.searchBar;
        if (searchBar.C) {
            return;
        }
        Handler handler = searchBar.n;
        DispatchRunnable dispatchRunnable = this.searchAction;
        // Removing before posting leaves at most one pending run of the action, so a burst of
        // edits between handler turns triggers one search.
        handler.removeCallbacks(dispatchRunnable);
        handler.post(dispatchRunnable);
    }
}
