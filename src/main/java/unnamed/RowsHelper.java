package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.HeadersFragment;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.SinglePresenterSelector;

/**
 * The headers column of the main screen (created by PlayerController.onCreateHeadersFragment).
 * TVMainFragment sets its rows adapter, header presenter and background colour through the
 * fields below and refresh()/applyBackground(); the values are applied again whenever the
 * column's view is created.
 */
public final class RowsHelper extends HeadersFragment {
    public ObjectAdapter adapter;
    public Presenter headerPresenter;
    public int backgroundColor;
    public boolean backgroundSet;
    public View containerView;
    private Presenter appliedHeaderPresenter;

    /**
     * Applies the adapter and the header presenter held in the fields.
     */
    public void refresh() {
        if (adapter != null && getAdapter() != adapter) {
            setAdapter(adapter);
        }
        if (headerPresenter != null && headerPresenter != appliedHeaderPresenter) {
            appliedHeaderPresenter = headerPresenter;
            setPresenterSelector(new SinglePresenterSelector(headerPresenter));
        }
    }

    /**
     * Tints the fading edge at the bottom of the column to the background colour.
     */
    public void applyBackground(int color) {
        View view = getView();
        if (view == null) {
            return;
        }
        View fadingView = view.findViewById(androidx.leanback.R.id.fade_out_edge);
        if (fadingView == null) {
            return;
        }
        Drawable background = fadingView.getBackground();
        if (background instanceof GradientDrawable) {
            background.mutate();
            ((GradientDrawable) background).setColors(new int[]{Color.TRANSPARENT, color});
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerView = view;
        if (backgroundSet) {
            view.setBackgroundColor(backgroundColor);
            applyBackground(backgroundColor);
        }
        refresh();
    }

    @Override
    public void onDestroyView() {
        containerView = null;
        super.onDestroyView();
    }
}
