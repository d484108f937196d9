/*
 * Month-and-year picker built on the two-field picker: positions count months since January 1970
 * and map to the first day of that month in UTC, and the in-year spinner shows month names. Any
 * requested year and month is clamped between the picker's min and max dates. The month range
 * narrows to the min or max date's month in those boundary years.
 */
package unnamed;

import android.content.Context;

import com.fenvoro.puffinTV.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class MonthYearPicker extends TwoFieldPicker {

    // Maps position to Month
    public final String[] monthNames;

    public MonthYearPicker(Context context, double initialPosition, double offset) {
        super(context, initialPosition, offset);
        this.getPositionInYearSpinner().setContentDescription(
                this.getResources().getString(R.string.accessibility_date_picker_month));

        this.monthNames = DateFormatSymbols.getInstance(Locale.getDefault()).getShortMonths();

        // Only the first short name is checked; if it starts with a digit, every entry becomes its
        // one-based index, so January shows as 1.
        if (Character.isDigit(this.monthNames[0].charAt(0)))
            for (int i = 0; i < this.monthNames.length; i++)
                this.monthNames[i] = String.format("%d", i + 1);

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Starts on the current UTC year and month, clamped by setYearAndMonth.
        this.setYearAndMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));

        this.updateMonthLabels();
        this.changeListener = null;
    }

    /**
     * A position counts months since January 1970. For example, 650 gives year 650 / 12 + 1970 =
     * 2024 (rounded down) and month 650 - 54 * 12 = 2, which is March; -1 gives December 1969. The
     * year is capped at Integer.MAX_VALUE before the int cast.
     */
    public static Calendar createCalendar(double position) {
        double difference = position;
        int year = (int) Math.min(Math.floor(difference / 12.) + 1970, Integer.MAX_VALUE);
        int month = (int) (difference - Math.floor(difference / 12.) * 12.);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Clearing first drops the time fields, so the result is midnight UTC on the 1st.
        calendar.clear();
        calendar.set(year, month, 1);

        return calendar;
    }

    @Override
    public Calendar getCalendarForPosition(double position) {
        return createCalendar(position);
    }

    @Override
    public int getMaxMonth(int year) {
        // In the max date's year the last month is the max date's own month, and any other year
        // allows up to December (11); getMinMonth mirrors this with January (0).
        if (year == this.getMaxDate().get(Calendar.YEAR))
            return this.getMaxDate().get(Calendar.MONTH);

        return 11;
    }

    @Override
    public int getMinMonth(int year) {
        if (year == this.getMinDate().get(Calendar.YEAR))
            return this.getMinDate().get(Calendar.MONTH);

        return 0;
    }

    @Override
    public void setYearAndMonth(int year, int month) {
        // Unlike createCalendar, this calendar is not cleared, so it keeps the current time of
        // day; a value outside the range is replaced by the min or max date itself.
        Calendar d = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        d.set(year, month, 1);
        if (d.before(this.getMinDate())) {
            this.setCurrentDate(this.getMinDate());
        } else if (d.after(this.getMaxDate())) {
            this.setCurrentDate(this.getMaxDate());
        } else {
            this.setCurrentDate(d);
        }
    }

    @Override
    public void updateMonthLabels() {
        super.updateMonthLabels();

        int minMonth = this.getPositionInYearSpinner().getMinValue();
        int maxMonth = this.getPositionInYearSpinner().getMaxValue();
        // Shows only the months inside the spinner's range: min 2 and max 5 give monthNames[2] to
        // monthNames[5], four labels.
        String[] displayNames = Arrays.copyOfRange(this.monthNames, minMonth, maxMonth + 1);

        this.getPositionInYearSpinner().setDisplayedValues(displayNames);
    }

    @Override
    public int getPositionInYear() {
        return getMonth();
    }

    @Override
    public int getMaxYear() {
        return this.getMaxDate().get(Calendar.YEAR);
    }

    @Override
    public int getMinYear() {
        return this.getMinDate().get(Calendar.YEAR);
    }

    public int getMonth() {
        return this.getCurrentDate().get(Calendar.MONTH);
    }
}
