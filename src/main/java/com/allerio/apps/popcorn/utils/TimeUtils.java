/*
 * Converts between device-local epoch times and the stored UTC wall-clock values used for chat,
 * parses server time strings, and builds display strings for dates, elapsed times and durations.
 * Stored chat values must go through convertUTCToLocalTime before formatting, which getChatDate,
 * getChatTime and equalsyyyyMMdd do; the list and detail helpers take plain epoch times. Every
 * SimpleDateFormat is created per call, so no formatter is shared between threads.
 */
package com.allerio.apps.popcorn.utils;

import android.content.Context;

import com.pelridor.minihompy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * 시간 표시/변환 유틸.
 * <p/>
 * 채팅 시각은 "UTC 벽시계 시각"을 기기 시간대로 읽은 값(로컬 시각 - 시간대 오프셋)으로 저장한다.
 * 서버의 senddt(yyyyMMddHHmmssSSS, UTC)도 같은 방식으로 읽으므로 둘을 그대로 비교할 수 있고,
 * 화면에 보일 때는 오프셋을 다시 더한다.
 */
public class TimeUtils {

    /**
     * Durations in milliseconds, used as the thresholds in getElapsedTime and
     * getTimeLineListItemDate.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String MESSAGE_FORMAT = "yyyyMMddHHmmssSSS";
    private static final String EXPIRE_FORMAT = "yyyyMMddHHmmss";

    // ------------------------------------------------------------------ UTC 변환

    /**
     * 로컬 시각(epoch ms)을 UTC 벽시계 시각 값으로 바꾼다.
     */
    public static long convertLocalTimeToUTC(long localTime) {
        // Uses the offset in effect at localTime, so daylight saving is included; in UTC+9, 12:00
        // local becomes a value that formats as 03:00.
        return localTime - TimeZone.getDefault().getOffset(localTime);
    }

    /**
     * convertLocalTimeToUTC 로 저장한 값을 로컬 시각으로 되돌린다.
     */
    public static long convertUTCToLocalTime(long utcTime) {
        // Adds the offset back: in UTC+9, a stored value that formats as 03:00 becomes 12:00
        // again.
        return utcTime + TimeZone.getDefault().getOffset(utcTime);
    }

    /**
     * 채팅 메시지 시각 문자열(yyyyMMddHHmmssSSS, UTC)을 저장용 값으로 바꾼다. 읽지 못하면 0.
     */
    public static long getTimeByMessageToLong(String targetTime) {
        return parse(targetTime, MESSAGE_FORMAT);
    }

    /**
     * 채팅 메시지 만료일 문자열(yyyyMMddHHmmss, 더 길면 앞 14자리)을 저장용 값으로 바꾼다. 읽지 못하면 0.
     */
    public static long getTimeByMessageExpireDtToLong(String expireDt) {
        if (expireDt == null) {
            return 0;
        }
        // Separators such as '-', ':' and spaces are removed first, so only the digits reach the
        // length checks.
        String value = expireDt.replaceAll("[^0-9]", "");
        if (value.length() > EXPIRE_FORMAT.length()) {
            value = value.substring(0, EXPIRE_FORMAT.length());
        }
        // Eight digits means year, month and day only, padded with "000000" to midnight.
        if (value.length() == 8) {
            value = value + "000000";
        }
        return parse(value, EXPIRE_FORMAT);
    }

    private static long parse(String value, String pattern) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            // Parses in the device time zone, which is why a UTC string turns into the stored UTC
            // value; text that does not fit logs a warning and yields 0.
            return new SimpleDateFormat(pattern, Locale.KOREA).parse(value).getTime();
        } catch (ParseException e) {
            Timber.w("parse(): %s is not %s", value, pattern);
            return 0;
        }
    }

    /**
     * 저장용(UTC) 채팅 시각 두 개가 기기 시간대로 같은 날(yyyyMMdd)인지.
     */
    public static boolean equalsyyyyMMdd(long time1, long time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        // Both values are converted back to local time first, so the day boundary is the device's
        // midnight.
        return sdf.format(convertUTCToLocalTime(time1)).equals(sdf.format(convertUTCToLocalTime(time2)));
    }

    // ------------------------------------------------------------------ 채팅

    /**
     * 채팅 날짜 표시 (예: 2018년 03월 15일). time 은 저장용(UTC) 값.
     */
    public static String getChatDate(Context context, long time) {
        long local = convertUTCToLocalTime(time);
        // Year, month and day are passed as separate strings into the resource format.
        return context.getString(R.string.str_chat_roomlist_date_format,
                format(local, "yyyy"), format(local, "MM"), format(local, "dd"));
    }

    /**
     * 채팅 시각 표시 (예: 오후 03:20). time 은 저장용(UTC) 값.
     */
    public static String getChatTime(Context context, long time) {
        long local = convertUTCToLocalTime(time);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(local);
        // Hour of day chooses am/pm while "hh" prints the 12-hour value: 13:05 gives pm and 01,
        // 00:30 gives am and 12.
        String amPm = cal.get(Calendar.HOUR_OF_DAY) < 12
                ? context.getString(R.string.str_common_am) : context.getString(R.string.str_common_pm);
        return context.getString(R.string.str_chat_roomlist_time_format, amPm, format(local, "hh"), format(local, "mm"));
    }

    // ------------------------------------------------------------------ 경과 시간 / 날짜

    /**
     * 지금부터 지난 시간 (방금, n분 전, n시간 전, n일 전). time 은 epoch ms.
     */
    public static String getElapsedTime(Context context, Long time) {
        if (time == null) {
            return "";
        }
        // A time in the future gives a negative diff and lands in the "now" case.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return context.getString(R.string.str_common_time_now);
        }
        if (diff < HOUR) {
            // Integer division truncates: 119 seconds shows 1 minute and 47 hours shows 1 day.
            return (diff / MINUTE) + context.getString(R.string.str_common_time_before_minites);
        }
        if (diff < DAY) {
            return (diff / HOUR) + context.getString(R.string.str_common_time_before_hours);
        }
        return (diff / DAY) + context.getString(R.string.str_common_time_before_day);
    }

    /**
     * 목록 항목 날짜: 하루 안이면 경과 시간, 올해면 MM.dd, 그 전이면 yyyy.MM.dd.
     */
    public static String getTimeLineListItemDate(Context context, Long time) {
        if (time == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - time;
        if (diff < DAY) {
            return getElapsedTime(context, time);
        }
        // Years are compared as formatted in the device zone.
        if (format(time, "yyyy").equals(format(System.currentTimeMillis(), "yyyy"))) {
            return format(time, "MM.dd");
        }
        return format(time, "yyyy.MM.dd");
    }

    /**
     * 상세 화면 날짜: yyyy.MM.dd 오전/오후 hh:mm.
     */
    public static String getDetailDate(Context context, Long time) {
        if (time == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        String amPm = cal.get(Calendar.HOUR_OF_DAY) < 12
                ? context.getString(R.string.str_common_am) : context.getString(R.string.str_common_pm);
        return format(time, "yyyy.MM.dd") + " " + amPm + " " + format(time, "hh:mm");
    }

    /**
     * 남은 시간(ms)을 mm:ss 로 표시한다.
     */
    public static String convertTimeToString(Context context, Long millis) {
        // null or negative values become 00:00; minutes are not capped, so 3,723,000 ms shows
        // "62:03".
        long seconds = millis == null ? 0 : Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 재생 시간(초)을 mm:ss 로, 한 시간 이상이면 h:mm:ss 로 표시한다.
     */
    public static String getRecordingTimeFrom(Integer playTime) {
        // 3725 seconds gives "1:02:05" and 125 gives "02:05"; null or negative values give
        // "00:00".
        int seconds = playTime == null || playTime < 0 ? 0 : playTime;
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    private static String format(long time, String pattern) {
        // Formats in the device default time zone.
        return new SimpleDateFormat(pattern, Locale.KOREA).format(time);
    }
}
