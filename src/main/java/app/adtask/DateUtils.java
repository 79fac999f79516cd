package app.adtask;

import java.util.Calendar;

/**
 * Calendar days in the device's time zone, for times in milliseconds since the epoch.
 */
public class DateUtils {

    public static boolean isToday(long time) {
        return isDaysAgo(time, 0);
    }

    public static boolean isYesterday(long time) {
        return isDaysAgo(time, 1);
    }

    /**
     * Compares year and day of year, so 23:59 and 00:01 are different days; stepping back one day
     * crosses year ends correctly.
     */
    private static boolean isDaysAgo(long time, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
