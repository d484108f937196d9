package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog around a two-field picker (month or week). "Set" reports the picker's year and position
 * in the year to listener; the picker itself comes from createTile.
 */
public abstract class PickerDialogBase extends AlertDialog implements DialogInterface.OnClickListener {
    public final ValueSetListener listener;
    public final TwoFieldPicker picker;

    public PickerDialogBase(Context context, ValueSetListener listener, int year, int positionInYear, double minValue, double maxValue) {
        super(context, 0);
        this.listener = listener;
        this.picker = createTile(context, minValue, maxValue);
        this.picker.setYearAndMonth(year, positionInYear);
        this.picker.updateMonthLabels();
        setView(this.picker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        // Cancel cancels the dialog, so its cancel listener learns that no value was chosen.
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (dialog, which) -> dialog.cancel());
    }

    public abstract TwoFieldPicker createTile(Context context, double minValue, double maxValue);

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && this.listener != null) {
            this.picker.clearFocus();
            this.listener.onValueSet(this.picker.getYear(), this.picker.getPositionInYear());
        }
    }
}
