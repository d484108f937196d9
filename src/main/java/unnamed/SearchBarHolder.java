package unnamed;

import androidx.leanback.widget.SearchBar;

/**
 * Holds the search bar a posted search action works on.
 */
public final class SearchBarHolder {
    public final SearchBar target;

    public SearchBarHolder(SearchBar target) {
        this.target = target;
    }
}
