/*
 * Card view for a browser page that swaps in a thumbnail when an event for its own page arrives
 * and recolors itself on selection.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import androidx.leanback.widget.ImageCardView;

import com.fenvoro.lemonade.PuffinPage;

import org.greenrobot.eventbus.Subscribe;

public final class PageCardView extends ImageCardView {
    public int selectedColor;
    public int unselectedColor;
    public PuffinPage page;

    @Subscribe
    public void onEvent(TabThumbnail tabThumbnail) {
        // Pages are compared by reference, so thumbnails for other tabs are ignored.
        if(this.page == tabThumbnail.tab.page) {
            this.setMainImage(new BitmapDrawable(this.getContext().getResources(), tabThumbnail.bitmap));
        }

    }

    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        // The card body and its info area take the same color, so both change together; both
        // colors are 0 until assigned.
        int color = selected ? this.selectedColor : this.unselectedColor;
        this.setBackgroundColor(color);
        this.setInfoAreaBackgroundColor(color);
    }

    public PageCardView(Context context) {
        super(context);
    }
}
