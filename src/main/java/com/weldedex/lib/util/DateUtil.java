/*
 * Thin wrappers over SimpleDateFormat and Calendar that use the device's default locale and time
 * zone. Each call creates its own formatter, so no formatter is shared between threads.
 */
package com.weldedex.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date formatting helpers of the library.
 */
public class DateUtil {
    private static final String REPLY_FORMAT = "yyyy.MM.dd HH:mm";

    private DateUtil() {
    }

    /**
     * Today in the given pattern, e.g. getToday("yyyyMMdd") gives "20240303".
     */
    public static String getToday(String format) {
        return getDateFormat(format, new Date());
    }

    public static String getDateFormat(String format, Date date) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * Today moved by amount units of the Calendar field (Calendar.YEAR, MONTH, DATE...), formatted;
     * getCalsDate(Calendar.YEAR, -1, f) is one year ago.
     */
    public static String getCalsDate(int field, int amount, String format) {
        Calendar cal = Calendar.getInstance();
        // Calendar.add carries into the larger fields, e.g. MONTH with -1 in January moves to
        // December of the previous year.
        cal.add(field, amount);
        return getDateFormat(format, cal.getTime());
    }

    /**
     * Whole days from the first date to the second, both given in the pattern; negative when the
     * second is earlier. A date that doesn't parse counts as 0 days apart.
     */
    public static long daysBetween(String fromDate, String toDate, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date from = sdf.parse(fromDate);
            Date to = sdf.parse(toDate);
            // The difference is divided as a double and then rounded, which absorbs
            // daylight-saving shifts: a 23-hour or a 25-hour gap both count as 1 day. Times of day
            // in the pattern count too, so 36 hours rounds to 2.
            return Math.round((to.getTime() - from.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            CommonLog.logE("DateUtil", "daysBetween", e);
            return 0;
        }
    }

    /**
     * Time of a reply (epoch milliseconds) as "yyyy.MM.dd HH:mm".
     */
    public static String convertTimestampToString4Reply(long timestamp) {
        return getDateFormat(REPLY_FORMAT, new Date(timestamp));
    }

    /**
     * Date only of a time (epoch milliseconds), as "yyyy.MM.dd".
     */
    public static String convertTimestampToString4GladTypeDateSimple(long timestamp) {
        return getDateFormat("yyyy.MM.dd", new Date(timestamp));
    }
}
