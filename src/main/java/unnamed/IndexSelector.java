package unnamed;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

/**
 * Row presenter of the main screen: a list row with medium focus zoom that, when a position is
 * given, binds every row with the card at that position selected (used to come back to the card
 * that was clicked last). -1 selects nothing.
 */
public final class IndexSelector extends ListRowPresenter {
    public final int selectedPosition;

    public IndexSelector(int selectedPosition) {
        super(2, false);
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        ListRowPresenter.ViewHolder listHolder = (ListRowPresenter.ViewHolder) holder;
        if (selectedPosition >= 0 && listHolder.getGridView().getAdapter() != null
                && selectedPosition < listHolder.getGridView().getAdapter().getItemCount()) {
            listHolder.getGridView().setSelectedPosition(selectedPosition);
        }
    }
}
