/*
 * On each layout change of the view it watches, resizes and shifts the search view's suggestion
 * drop-down to line up with the anchor view C. The drop-down is widened by its background's
 * padding and, when R is set, by an icon column.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.fenvoro.puffinTV.R;

public final class SearchViewLayoutListener implements View.OnLayoutChangeListener {
    public final SearchView searchView;

    public SearchViewLayoutListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SearchView searchView = this.searchView;
        View anchor = searchView.C;
        // An anchor one pixel wide or less is skipped, and the drop-down keeps its previous
        // geometry.
        if (anchor.getWidth() > 1) {
            Resources resources = searchView.getContext().getResources();
            int paddingLeft = searchView.w.getPaddingLeft();
            Rect padding = new Rect();
            boolean rtl = ViewUtils.isRtl(searchView);
            int iconOffset;
            if (searchView.R) {
                int iconWidth = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width);
                // The icon column is the icon width plus the text's left padding.
                iconOffset = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left) + iconWidth;
            } else {
                iconOffset = 0;
            }
            AutoCompleteTextView textView = searchView.u;
            textView.getDropDownBackground().getPadding(padding);
            // In RTL the offset only offsets the background's left padding. In LTR it also moves
            // right by w's left padding and left by the icon column.
            textView.setDropDownHorizontalOffset(rtl ? -padding.left : paddingLeft - (padding.left + iconOffset));
            // Anchor 300, background padding 8 and 8, icon column 40 and w padding 16 give 300 + 8
            // + 8 + 40 - 16 = 340.
            textView.setDropDownWidth(anchor.getWidth() + padding.left + padding.right + iconOffset - paddingLeft);
        }
    }
}
