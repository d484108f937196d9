package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A picker made of two spinners, the position in the year (month or week) and the year, between
 * a minimum and a maximum date. Subclasses say what a position is. min and max are positions in
 * the subclass's unit; when min is not below max the whole range from year 1 to 9999 is allowed.
 */
public abstract class TwoFieldPicker extends FrameLayout {
    public final NumberPicker positionInYearSpinner;
    public final NumberPicker yearSpinner;
    public ValueSetListener changeListener;
    private final Calendar minDate;
    private final Calendar maxDate;
    private Calendar currentDate;

    public TwoFieldPicker(Context context, double minValue, double maxValue) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        this.positionInYearSpinner = new NumberPicker(context);
        this.yearSpinner = new NumberPicker(context);
        row.addView(this.positionInYearSpinner);
        row.addView(this.yearSpinner);
        addView(row, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (minValue >= maxValue) {
            this.minDate = utcDate(1, 0, 1);
            this.maxDate = utcDate(9999, 11, 31);
        } else {
            this.minDate = getCalendarForPosition(minValue);
            this.maxDate = getCalendarForPosition(maxValue);
        }
        this.currentDate = (Calendar) this.minDate.clone();

        NumberPicker.OnValueChangeListener onChange = (picker, oldValue, newValue) -> {
            int year = getYear();
            int positionInYear = getPositionInYear();
            if (picker == this.yearSpinner) {
                year = newValue;
            } else {
                positionInYear = newValue;
            }
            setYearAndMonth(year, positionInYear);
            updateMonthLabels();
            if (this.changeListener != null) {
                this.changeListener.onValueSet(getYear(), getPositionInYear());
            }
        };
        this.positionInYearSpinner.setOnValueChangedListener(onChange);
        this.yearSpinner.setOnValueChangedListener(onChange);
    }

    public static Calendar utcDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /** Midnight UTC of the first day that position stands for. */
    public abstract Calendar getCalendarForPosition(double position);

    public abstract int getMaxMonth(int year);

    public abstract int getMinMonth(int year);

    /** Sets the current date to that year and position, kept within the minimum and maximum. */
    public abstract void setYearAndMonth(int year, int positionInYear);

    public abstract int getPositionInYear();

    public abstract int getMaxYear();

    public abstract int getMinYear();

    public int getYear() {
        return this.currentDate.get(Calendar.YEAR);
    }

    /** Sets both spinners' ranges and values from the current date. */
    public void updateMonthLabels() {
        int year = getYear();
        NumberPicker positions = this.positionInYearSpinner;
        // Labels are dropped first: a range wider than the old labels would not fit them.
        positions.setDisplayedValues(null);
        positions.setMinValue(getMinMonth(year));
        positions.setMaxValue(getMaxMonth(year));
        positions.setValue(getPositionInYear());
        positions.setWrapSelectorWheel(false);
        this.yearSpinner.setMinValue(getMinYear());
        this.yearSpinner.setMaxValue(getMaxYear());
        this.yearSpinner.setValue(year);
        this.yearSpinner.setWrapSelectorWheel(false);
    }

    public NumberPicker getPositionInYearSpinner() {
        return this.positionInYearSpinner;
    }

    public NumberPicker getYearSpinner() {
        return this.yearSpinner;
    }

    public Calendar getMinDate() {
        return this.minDate;
    }

    public Calendar getMaxDate() {
        return this.maxDate;
    }

    public Calendar getCurrentDate() {
        return this.currentDate;
    }

    public void setCurrentDate(Calendar date) {
        this.currentDate = (Calendar) date.clone();
    }
}
