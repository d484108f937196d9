package unnamed;

import android.database.DataSetObserver;

public final class PopupDataSetObserver extends DataSetObserver {
    public final ListPopup popup;

    public PopupDataSetObserver(ListPopup listPopup) {
        this.popup = listPopup;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        ListPopup listPopup = this.popup;
        // A data change redraws the popup only if it is already showing, so a hidden popup stays
        // hidden.
        if (listPopup.popupWindow.isShowing()) {
            listPopup.show();
        }
    }

    @Override // android.database.DataSetObserver
    public final void onInvalidated() {
        this.popup.dismiss();
    }
}
