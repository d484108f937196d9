package unnamed;

import android.content.DialogInterface;

/** "Set" of the colour picker dialog: the colour shown in the title swatch is chosen. */
public final class SetButtonListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialog dialog;
    public final int kind;

    public SetButtonListener(ColorPickerDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.listener.onColorChosen(this.dialog.currentColor);
    }
}
