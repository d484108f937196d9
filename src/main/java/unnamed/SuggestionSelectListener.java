package unnamed;

import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

/**
 * Click listener of a leanback rows fragment that only needs the clicked item and its row.
 */
public interface SuggestionSelectListener extends BaseOnItemViewClickedListener<Object> {

    void onSuggestionSelected(Object item, Object row);

    @Override
    default void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                               RowPresenter.ViewHolder rowViewHolder, Object row) {
        onSuggestionSelected(item, row);
    }
}
