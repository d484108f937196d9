/*
 * Supplies a PickerDialogBase subclass whose tile is a MonthYearPicker built from the given range;
 * the constructor passes the listener, both ints and the range to the base unchanged.
 */
package unnamed;

import android.content.Context;

public final class BitmapTileFactory extends PickerDialogBase
{
    @Override
    public final TwoFieldPicker createTile(final Context context, final double minValue, final double maxValue) {
        return new MonthYearPicker(context, minValue, maxValue);
    }

    public BitmapTileFactory(final Context context, final ValueSetListener listener, final int first, final int second, final double minValue, final double maxValue) {
        super(context, listener, first, second, minValue, maxValue);
    }
}
