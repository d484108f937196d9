package unnamed;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;

/**
 * The rows adapter's presenter selector after TVMainFragment sets the adapter: rows drawn as row
 * views use the adapter's own presenter, any other row (a page row) the invisible spacer.
 */
public final class PresenterSelectionListener extends PresenterSelector {
    public final PresenterSelector adapterPresenter;
    public final Presenter spacerPresenter;
    public final Presenter[] presenters;

    public PresenterSelectionListener(PresenterSelector adapterPresenter, Presenter spacerPresenter, Presenter[] presenters) {
        this.adapterPresenter = adapterPresenter;
        this.spacerPresenter = spacerPresenter;
        this.presenters = presenters;
    }

    @Override
    public Presenter getPresenter(Object item) {
        Row row = (Row) item;
        if (row.isRenderedAsRowView()) {
            return adapterPresenter.getPresenter(item);
        }
        return spacerPresenter;
    }

    @Override
    public Presenter[] getPresenters() {
        return presenters;
    }
}
