/*
 * Keeps a ListPopupWindow in step with its adapter. A data change shows the popup again only if it
 * is already showing, so a hidden popup is not opened, and invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;
import androidx.appcompat.widget.ListPopupWindow;

public final class PopupDataSetObserver extends DataSetObserver {
    public final ListPopupWindow popup;

    public PopupDataSetObserver(ListPopupWindow listPopup) {
        this.popup = listPopup;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        ListPopupWindow listPopup = this.popup;
        if (listPopup.isShowing()) {
            listPopup.show();
        }
    }

    @Override // android.database.DataSetObserver
    public final void onInvalidated() {
        this.popup.dismiss();
    }
}
