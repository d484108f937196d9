package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.HeadersFragment;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowHeaderPresenter;

/**
 * Base of the main screen (TVMainFragment): leanback's browse fragment (headers column plus rows)
 * with the state TVMainFragment sets directly. mainAdapter/presenterSelector hold the rows
 * adapter and its presenter selector, refreshRows() hands the adapter to the browse fragment,
 * rowsHelper is the headers column (adapter, header presenter, brand colour).
 */
public class PlayerController extends BrowseFragment {
    public ObjectAdapter mainAdapter;
    public PresenterSelector presenterSelector;
    public RowsHelper rowsHelper;
    public int backgroundColor;
    public boolean backgroundSet;
    public RowHeaderPresenter rowHeaderPresenter;
    public OnItemViewClickedListener itemCallbacks;

    @Override
    public HeadersFragment onCreateHeadersFragment() {
        rowsHelper = new RowsHelper();
        return rowsHelper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored fragment finds its headers column again instead of creating it.
        if (getHeadersFragment() instanceof RowsHelper) {
            rowsHelper = (RowsHelper) getHeadersFragment();
        }
    }

    /**
     * Shows mainAdapter's rows (and their headers).
     */
    public void refreshRows() {
        if (getAdapter() != mainAdapter) {
            setAdapter(mainAdapter);
        }
    }
}
