package org.chromium.components.autofill;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import org.chromium.ui.DropdownPopupWindow;

/**
 * The autofill drop-down of a page: lists the engine's suggestions under the anchor view.
 */
public class AutofillPopup extends DropdownPopupWindow {
    private final Context mContext;

    public AutofillPopup(Context context, View anchorView) {
        super(context, anchorView);
        mContext = context;
    }

    /** Shows suggestions (their labels, in order), right to left when isRtl is set. */
    public void filterAndShow(AutofillSuggestion[] suggestions, boolean isRtl) {
        setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, suggestions));
        setRtl(isRtl);
        show();
    }
}
