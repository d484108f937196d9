package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.RowsSupportFragment;

/**
 * The result rows under the search bar. The click listener must be given before the fragment
 * creates its views (viewsCreated), because it is bound to the rows when they are created.
 */
public class SearchRowsFragment extends RowsSupportFragment {
    public SuggestionSelectListener itemClickedListener;
    public boolean viewsCreated;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.setOnItemViewClickedListener(itemClickedListener);
        super.onViewCreated(view, savedInstanceState);
        viewsCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewsCreated = false;
    }
}
