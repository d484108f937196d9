package unnamed;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Filter of SearchSuggestionAdapter: each pass reloads the stored previous queries into the
 * adapter. The query text itself is not used, because this adapter is shown only for an empty
 * query.
 */
public final class SuggestionFilter extends Filter {
    public final SearchSuggestionAdapter adapter;

    public SuggestionFilter(SearchSuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        SuggestionStore store = SuggestionStore.getInstance();
        ArrayList<String> list;
        synchronized (store) {
            list = new ArrayList<>(store.suggestions);
        }
        FilterResults results = new FilterResults();
        results.values = list;
        results.count = list.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.suggestions.clear();
        if (results != null && results.values != null) {
            adapter.suggestions.addAll((ArrayList) results.values);
        }
        adapter.notifyDataSetChanged();
    }
}
