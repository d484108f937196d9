/*
 * Passes an item selection in an adapter view on to the SearchView by calling its p with the
 * selected position. Clearing the selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class SearchItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final SearchView searchView;

    public SearchItemSelectListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // Only the position is passed on; the view and row id are ignored.
        this.searchView.p(i);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
