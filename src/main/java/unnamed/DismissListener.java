package unnamed;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

import com.fenvoro.app.view.UrlEditText;

/** A dialog button that only closes its dialog (kind tells the callers apart). */
public final class DismissListener implements DialogInterface.OnClickListener, AutoCompleteTextView.OnDismissListener {
    public final int kind;
    public final UrlEditText editText;

    public DismissListener(int kind) {
        this.kind = kind;
        this.editText = null;
    }

    /** The URL entry box's drop-down: shown again after a dismiss while the box has focus. */
    public DismissListener(UrlEditText editText) {
        this.kind = -1;
        this.editText = editText;
    }

    @Override
    public final void onDismiss() {
        if (editText != null && !editText.mDestroyed && editText.hasFocus()) {
            editText.post(editText::showDropDown);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
