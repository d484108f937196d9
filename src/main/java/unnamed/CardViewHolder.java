package unnamed;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

/**
 * View holder of CardPresenter: keeps the card the presenter binds sites, downloads and action
 * labels into.
 */
public final class CardViewHolder extends Presenter.ViewHolder {
    public ImageCardView cardView;

    public CardViewHolder(ImageCardView cardView) {
        super(cardView);
        this.cardView = cardView;
    }
}
