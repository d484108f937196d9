package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/**
 * kind 0: "Cancel" of the colour picker dialog, which hands back the colour the dialog opened
 * with. kind 1: "Proceed" on a page's certificate error, which lets the page go on.
 */
public final class CancelButtonListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public CancelButtonListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.kind == 0) {
            ColorPickerDialog dialog = (ColorPickerDialog) this.target;
            dialog.listener.onColorChosen(dialog.initialColor);
        } else {
            ((PuffinPage) this.target).ice(true);
        }
    }
}
