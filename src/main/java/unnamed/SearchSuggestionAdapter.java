/*
 * Lists search suggestions beneath a fixed header view, with the header at position 0 and
 * suggestions shifted down by one. The suggestions are a copy taken from the shared
 * SuggestionStore when the adapter is built.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fenvoro.puffinTV.R;

import java.util.ArrayList;

public final class SearchSuggestionAdapter extends BaseAdapter implements Filterable {
    public final SuggestionFilter filter = new SuggestionFilter(this);
    public final View headerView;
    public final LayoutInflater inflater;
    public final ArrayList suggestions;

    public SearchSuggestionAdapter(Context context, View view) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.inflater = inflater;
        this.headerView = view;
        SuggestionStore store = SuggestionStore.getInstance();
        ArrayList<String> localSuggestions;
        // The store's list is read under its lock and cloned, so later changes to the store do not
        // alter this adapter's rows.
        synchronized (store) {
            localSuggestions = store.suggestions;
        }
        this.suggestions = (ArrayList<String>) localSuggestions.clone();
    }

    @Override
    public final int getCount() {
        ArrayList list = this.suggestions;
        if (list.isEmpty()) {
            return 1;
        }
        // At most six rows: the header plus up to five suggestions. Three suggestions give 4 rows;
        // ten give min(6, 11) = 6.
        return Math.min(6, list.size() + 1);
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final Object getItem(int i) {
        // Position 0 is the header and has no item; position i shows suggestion i - 1.
        return i == 0 ? null : this.suggestions.get(i - 1);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getItemViewType(int i) {
        return i == 0 ? 0 : 1;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Only a fresh row is created here; a recycled view is reused as passed in, and the two
        // view types keep header and suggestion views from being swapped.
        if (view == null) {
            if (i == 0) {
                view = this.headerView;
            } else {
                view = this.inflater.inflate(R.layout.tv_search_suggestion_item, null);
            }
        }
        if (i != 0) {
            ((TextView) view).setText((CharSequence) this.suggestions.get(i - 1));
            return view;
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final boolean isEnabled(int i) {
        // The header row cannot be selected.
        return i != 0;
    }
}
