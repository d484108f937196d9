package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

/**
 * Card of one open tab in the browsing menu's tab row: the page's title and URL over its
 * thumbnail. A card registers for TabThumbnail events, so a new thumbnail of its page replaces
 * the picture. Kind 1 is the only kind in use.
 */
public final class ItemPresenter extends Presenter {
    public static final int CARD_WIDTH = 320;
    public static final int CARD_HEIGHT = 180;
    public final int kind;

    public ItemPresenter(int kind) {
        this.kind = kind;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        PageCardView card = new PageCardView(parent.getContext());
        card.selectedColor = parent.getResources().getColor(R.color.tv_tab_card_selected);
        card.unselectedColor = parent.getResources().getColor(R.color.tv_tab_card_unselected);
        card.setFocusable(true);
        card.setFocusableInTouchMode(true);
        card.setSelected(false);
        card.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        SubscriberRegistry.forSubscriber(LemonUtilities.context).register(card);
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        PageCardView card = (PageCardView) viewHolder.view;
        PuffinPage page = (PuffinPage) item;
        card.page = page;
        card.setTitleText(page.title != null ? page.title : page.url);
        card.setContentText(page.url);
        Bitmap thumbnail = null;
        for (Object o : TabManager.instance.tabs) {
            Tab tab = (Tab) o;
            if (tab.page == page) {
                thumbnail = tab.thumbnailRef != null ? (Bitmap) tab.thumbnailRef.get() : null;
                if (thumbnail == null) {
                    thumbnail = Tab.defaultThumbnail;
                }
                break;
            }
        }
        card.setMainImage(thumbnail != null ? new BitmapDrawable(card.getResources(), thumbnail) : null);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        PageCardView card = (PageCardView) viewHolder.view;
        card.page = null;
        card.setMainImage(null);
    }
}
