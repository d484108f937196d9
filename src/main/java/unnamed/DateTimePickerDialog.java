package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Opens the picker for a page's date/time input and reports the chosen value through the
 * callback: ms since 1970 UTC for date (8), date-time (9, 10) and week (13, the week's Monday),
 * ms since midnight for time (12), months since January 1970 for month (11). Closing a picker
 * without a value reports a cancel.
 */
public final class DateTimePickerDialog {
    public static final long DAY_MS = 24L * 60 * 60 * 1000;

    public final Activity activity;
    public final DateTimeCallback callback;
    public AlertDialog dialog;

    public DateTimePickerDialog(Activity activity, DateTimeCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final void setDateTime(int type, int year, int month, int day, int hour, int minute, int second, int millis, int week,
            double min, double max, double step) {
        Activity context = this.activity;
        DateTimeCallback callback = this.callback;
        AlertDialog dialog;
        switch (type) {
            case 8: {
                DatePickerDialog datePicker = new DatePickerDialog(context,
                        (view, y, m, d) -> callback.replaceDateTime(utcMillis(y, m, d, 0, 0, 0, 0)), year, month, day);
                setRange(datePicker.getDatePicker(), min, max);
                dialog = datePicker;
                break;
            }
            case 12:
                dialog = new TimePickerDialog(context,
                        (view, h, m) -> callback.replaceDateTime((h * 60 + m) * 60000.0), hour, minute, DateFormat.is24HourFormat(context));
                break;
            case 9:
            case 10: {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                DatePicker datePicker = new DatePicker(context);
                datePicker.init(year, month, day, null);
                setRange(datePicker, min, max);
                TimePicker timePicker = new TimePicker(context);
                timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
                timePicker.setHour(hour);
                timePicker.setMinute(minute);
                layout.addView(datePicker);
                layout.addView(timePicker);
                dialog = new AlertDialog.Builder(context).setView(layout)
                        .setPositiveButton(android.R.string.ok, (d, which) -> callback.replaceDateTime(utcMillis(datePicker.getYear(),
                                datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute(), 0, 0)))
                        .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel())
                        .create();
                break;
            }
            case 11:
                dialog = new BitmapTileFactory(context, (y, m) -> callback.replaceDateTime((y - 1970) * 12.0 + m), year, month, min, max);
                break;
            case 13:
                dialog = new WeekPickerDialog(context, (y, w) -> callback.replaceDateTime(WeekPicker.mondayOfWeek(y, w) * (double) DAY_MS),
                        year, week, min, max);
                break;
            default:
                return;
        }
        dialog.setOnCancelListener(d -> callback.cancelDateTimeDialog());
        this.dialog = dialog;
        dialog.show();
    }

    public static double utcMillis(int year, int month, int day, int hour, int minute, int second, int millis) {
        Calendar calendar = TwoFieldPicker.utcDate(year, month, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar.getTimeInMillis();
    }

    /** min and max are ms since 1970 UTC; an empty or reversed range leaves the picker open-ended. */
    private static void setRange(DatePicker picker, double min, double max) {
        if (min < max) {
            picker.setMinDate((long) min);
            picker.setMaxDate((long) max);
        }
    }

    /** Month-style dialog whose picker walks ISO weeks. */
    public static final class WeekPickerDialog extends PickerDialogBase {
        public WeekPickerDialog(Context context, ValueSetListener listener, int weekYear, int week, double min, double max) {
            super(context, listener, weekYear, week, min, max);
        }

        @Override
        public TwoFieldPicker createTile(Context context, double minValue, double maxValue) {
            return new WeekPicker(context, minValue, maxValue);
        }
    }

    /** Positions are ms since 1970 UTC; the position in the year is the ISO week number. */
    public static final class WeekPicker extends TwoFieldPicker {
        public WeekPicker(Context context, double minValue, double maxValue) {
            super(context, minValue, maxValue);
        }

        /** Days since 1970-01-01 of the Monday starting ISO week 'week' of weekYear. */
        public static long mondayOfWeek(int weekYear, int week) {
            return mondayOnOrBefore(epochDay(TwoFieldPicker.utcDate(weekYear, Calendar.JANUARY, 4))) + (week - 1) * 7L;
        }

        private static long epochDay(Calendar date) {
            return Math.floorDiv(date.getTimeInMillis(), DAY_MS);
        }

        /** 1970-01-01 was a Thursday, three days after a Monday. */
        private static long mondayOnOrBefore(long epochDay) {
            return epochDay - Math.floorMod(epochDay + 3, 7);
        }

        private static int weeksInYear(int weekYear) {
            return (int) ((mondayOfWeek(weekYear + 1, 1) - mondayOfWeek(weekYear, 1)) / 7);
        }

        private static int weekYearOf(Calendar date) {
            return DateHelper.getWeekYear(date);
        }

        private static int weekOf(Calendar date) {
            int weekYear = weekYearOf(date);
            return (int) ((mondayOnOrBefore(epochDay(date)) - mondayOfWeek(weekYear, 1)) / 7) + 1;
        }

        @Override
        public Calendar getCalendarForPosition(double position) {
            long monday = mondayOnOrBefore(Math.floorDiv((long) position, DAY_MS));
            Calendar calendar = TwoFieldPicker.utcDate(1970, Calendar.JANUARY, 1);
            calendar.setTimeInMillis(monday * DAY_MS);
            return calendar;
        }

        @Override
        public int getYear() {
            return weekYearOf(getCurrentDate());
        }

        @Override
        public int getMaxMonth(int weekYear) {
            return weekYear == getMaxYear() ? weekOf(getMaxDate()) : weeksInYear(weekYear);
        }

        @Override
        public int getMinMonth(int weekYear) {
            return weekYear == getMinYear() ? weekOf(getMinDate()) : 1;
        }

        @Override
        public void setYearAndMonth(int weekYear, int week) {
            int clampedWeek = Math.max(1, Math.min(week, weeksInYear(weekYear)));
            Calendar date = TwoFieldPicker.utcDate(1970, Calendar.JANUARY, 1);
            date.setTimeInMillis(mondayOfWeek(weekYear, clampedWeek) * DAY_MS);
            if (date.before(getMinDate())) {
                setCurrentDate(getMinDate());
            } else if (date.after(getMaxDate())) {
                setCurrentDate(getMaxDate());
            } else {
                setCurrentDate(date);
            }
        }

        @Override
        public int getPositionInYear() {
            return weekOf(getCurrentDate());
        }

        @Override
        public int getMaxYear() {
            return weekYearOf(getMaxDate());
        }

        @Override
        public int getMinYear() {
            return weekYearOf(getMinDate());
        }
    }
}
