package unnamed;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.fenvoro.puffinTV.R;

/**
 * Presenter of the start-page row: an icon card per action label ("Enter URL", "Send Link").
 * Kind 0 uses the normal card size.
 */
public final class IconPresenter extends Presenter {
    public final int kind;

    public IconPresenter(int kind) {
        this.kind = kind;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ImageCardView cardView = new ImageCardView(parent.getContext());
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.default_background));
        cardView.setInfoAreaBackgroundColor(parent.getContext().getResources().getColor(R.color.default_background));
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        Resources res = cardView.getResources();
        cardView.setMainImageDimensions(res.getDimensionPixelSize(R.dimen.card_width), res.getDimensionPixelSize(R.dimen.card_height));
        cardView.setMainImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        String label = String.valueOf(item);
        if (label.equals("Enter URL")) {
            cardView.setTitleText(res.getString(R.string.tv_main_card_enter_url));
            cardView.setMainImage(res.getDrawable(R.drawable.icon_enter_url));
        } else if (label.equals("Send Link")) {
            cardView.setTitleText(res.getString(R.string.tv_main_card_push_new_link));
            cardView.setMainImage(res.getDrawable(R.drawable.icon_add));
        } else {
            cardView.setTitleText(label);
            cardView.setMainImage(null);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((ImageCardView) viewHolder.view).setMainImage(null);
    }
}
