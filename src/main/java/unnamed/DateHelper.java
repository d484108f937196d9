package unnamed;

import java.util.Calendar;

/** ISO-8601 week helpers for the week picker: weeks start on Monday. */
public final class DateHelper {
    public static final int WEEK_START = Calendar.MONDAY;

    private DateHelper() {
    }

    /**
     * The year an ISO week belongs to, which is the year of that week's Thursday: 2021-01-01 (a
     * Friday) lies in week 53 of 2020 and gives 2020.
     */
    public static int getWeekYear(Calendar date) {
        Calendar thursday = (Calendar) date.clone();
        int dayOfWeek = thursday.get(Calendar.DAY_OF_WEEK);
        // Days since Monday: Monday 0 ... Sunday 6.
        int sinceMonday = (dayOfWeek + 5) % 7;
        thursday.add(Calendar.DAY_OF_MONTH, 3 - sinceMonday);
        return thursday.get(Calendar.YEAR);
    }
}
