package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/**
 * kind 0: the colour picker dialog was dismissed, so the colour it opened with is handed back.
 * kind 2: a page's popup (select) menu was dismissed without a choice.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final Object target;
    public final int kind;

    public CancelListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.kind == 0) {
            ColorPickerDialog dialog = (ColorPickerDialog) this.target;
            dialog.listener.onColorChosen(dialog.initialColor);
        } else {
            PuffinPage page = (PuffinPage) this.target;
            page.popupMenuDialog = null;
            page.cpm();
        }
    }
}
