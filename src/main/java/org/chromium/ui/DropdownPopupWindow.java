package org.chromium.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/**
 * A drop-down list shown under an anchor view.
 */
public class DropdownPopupWindow {
    private final ListPopupWindow mPopup;

    public DropdownPopupWindow(Context context, View anchorView) {
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(anchorView);
    }

    public void setAdapter(ListAdapter adapter) {
        mPopup.setAdapter(adapter);
    }

    /** Lays the list out right to left when isRtl is set. */
    public void setRtl(boolean isRtl) {
        View anchor = mPopup.getAnchorView();
        if (anchor != null) {
            anchor.setLayoutDirection(isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    public void show() {
        mPopup.show();
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
