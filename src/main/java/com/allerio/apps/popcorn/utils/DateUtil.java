/*
 * Works with dates in two ways. An instance holds a Date and a default format code and prints it
 * in one of six fixed layouts, using shared static SimpleDateFormats that are locked while
 * formatting; the CLF and XLF layouts add a zone offset read from the instance's own Calendar. The
 * static helpers build a new formatter per call and cover parsing, reformatting, calendar
 * arithmetic, intervals and chat timestamps. They also build "elapsed time" labels from app string
 * resources, and most of those first shift the current time toward UTC+9 using getTimeOffsetMillis
 * before comparing.
 */
package com.allerio.apps.popcorn.utils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ParseException;
import android.os.Build;
import android.widget.DatePicker;

import com.allerio.apps.popcorn.ChocoApplication;
import com.pelridor.minihompy.R;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date 관련 utility class. 시간, 날짜 관련 변환 및 경과 시간 표시 함수를 제공한다.
 */
public class DateUtil {

	/**
	 * Http 날짜
	 */
	public final static int HTTP = 1;
	/**
	 * Extended Log File 날짜
	 */
	public final static int XLF = 2;
	/**
	 * Common Log Format
	 */
	public final static int CLF = 3;
	/**
	 * filename 에 들어가는 날짜
	 */
	public final static int ROLLOVER = 4;
	/**
	 * yyyy-MM-dd HH:mm:ss.z 형식
	 */
	public final static int STANDARD = 5;
	/**
	 * simple day yyyymmddhhmmss
	 */
	public final static int SIMPLE = 6;

	/**
	 * Shared by every instance for the ROLLOVER, STANDARD and SIMPLE codes. They use the device's
	 * default locale and zone as of class loading.
	 */
	private static SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.z");
	private static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * One hour is 3,600,000 ms and one minute is 60,000 ms. getZoneOffsetString splits the zone
	 * offset with them.
	 */
	private static long MILLIS_PER_HOUR = 1000L * 60L * 60L;
	private static long MILLIS_PER_MINUTE = 1000L * 60L;

	private static SimpleDateFormat rfc1123Format;
	private static SimpleDateFormat slashMonthFormat;
	private static SimpleDateFormat clfDateFormat;

	static {
		// RFC 1123 dates must use English day and month names and GMT, so the Locale and the zone
		// are fixed here, not taken from the device.
		rfc1123Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		rfc1123Format.setTimeZone(TimeZone.getTimeZone("GMT"));

		// 03/May/2003:20:17:32 -0400
		slashMonthFormat = new SimpleDateFormat("yyyy/MMM/dd HH:mm:ss");
		// Like slashMonthFormat, this relies on the English month names set just below, so its
		// output does not depend on the device language.
		clfDateFormat = new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss");

		// 월 약칭을 영문으로 고정
		DateFormatSymbols slashSymbols = slashMonthFormat.getDateFormatSymbols();
		DateFormatSymbols clfSymbols = clfDateFormat.getDateFormatSymbols();
		String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		slashSymbols.setShortMonths(months);
		clfSymbols.setShortMonths(months);
		// Setting the symbols back is needed because getDateFormatSymbols returns a copy, and
		// editing the copy alone would not change the format.
		slashMonthFormat.setDateFormatSymbols(slashSymbols);
		clfDateFormat.setDateFormatSymbols(clfSymbols);
	}

	/**
	 * Created once per instance, so its zone offset reflects the moment of construction. Only
	 * getZoneOffsetString reads it.
	 */
	Calendar calendar = Calendar.getInstance();

	private java.util.Date date;

	/**
	 * Expected to be one of HTTP through SIMPLE. Any other value makes format() fall back to
	 * Date.toString.
	 */
	private int defaultFormat;

	/**
	 * Long 값 이용 날짜 설정 함수
	 * 
	 * @param time    : long time
	 */
	public DateUtil(long time) {
		// Every constructor ends in the (Date, format) one or sets both fields directly, so date
		// and defaultFormat are always assigned.
		this(time, DateUtil.STANDARD);
	}

	/**
	 * Long 값 이용 날짜 설정 함수
	 * 
	 * @param time    : long time
	 * @param format  : 기본 날짜 포맷
	 */
	public DateUtil(long time, int format) {
		this(new java.util.Date(time), format);
	}

	/**
	 * String 값 이용 날짜 설정 함수
	 * 
	 * @param time
	 * @throws ParseException :
	 */
	public DateUtil(String time) throws ParseException {
		this(time, DateUtil.STANDARD);
	}

	/**
	 * String 값 이용 날짜 설정 함수
	 * 
	 * @param time    : String time
	 * @param format  : 기본 날짜 포맷
	 * @throws ParseException :
	 */
	public DateUtil(String time, int format) throws ParseException {
		// parse(String) reads fixed yyyyMMddHHmmss positions whatever format is given. The format
		// code only chooses how format() prints later.
		this.date = parse(time);
		this.setDefaultFormat(format);
	}

	/**
	 * Date 값 이용 날짜 설정 함수
	 * 
	 * @param date
	 */
	public DateUtil(java.util.Date date) {
		this(date, DateUtil.STANDARD);
	}

	/**
	 * Date 값 이용 날짜 설정 함수
	 * 
	 * @param date    : java.util.Date time
	 * @param format  : 기본 날짜 포맷
	 */
	public DateUtil(java.util.Date date, int format) {
		this.date = date;
		this.setDefaultFormat(format);
	}

	/**
	 * byte 값 이용 날짜 설정 함수
	 * 
	 * @param time
	 * @throws ParseException :
	 */
	public DateUtil(byte[] time) throws ParseException {
		this(time, DateUtil.STANDARD);
	}

	/**
	 * byte 값 이용 날짜 설정 함수
	 * 
	 * @param time    : byte[] time
	 * @param format  : 기본 날짜 포맷
	 * @throws ParseException :
	 */
	public DateUtil(byte[] time, int format) throws ParseException {
		// The bytes are decoded with the platform's default charset and then read by the same
		// fixed-position parser.
		this.date = parse(new String(time));
		this.setDefaultFormat(format);
	}

	/**
	 * 인자값의 날짜보다 현재의 날짜가 더 미래면 true, 아니면 false 반환
	 * 
	 * @param date
	 * @return boolean :
	 */
	public boolean after(DateUtil date) {
		// A null argument throws NullPointerException here, unlike equals, which returns false.
		return getDate().after(date.getDate());
	}

	/**
	 * 인자값의 날짜보다 현재의 날짜가 더 과거면 true, 아니면 false 반환
	 * 
	 * @param date
	 * @return boolean :
	 */
	public boolean before(DateUtil date) {
		// Both before and after are strict, so two equal instants return false from each.
		return getDate().before(date.getDate());
	}

	/**
	 * 인자값의 날짜와 같으면 true, 아니면 false 반환
	 * 
	 * @param date
	 * @return boolean :
	 */
	public boolean equals(DateUtil date) {
		// This overloads equals and does not override Object.equals, so collections ignore it.
		return date == null ? false : this.date.equals(date.getDate());
	}

	/**
	 * 설정된 default 날짜 포맷을 이용하여 날짜 출력
	 * 
	 * @return String Date :
	 */
	public String format() {
		// Uses the code from the constructor or setDefaultFormat. STANDARD is the default when
		// none is given.
		return format(defaultFormat);
	}

	/**
	 * 인자값에 해당하는 형식으로 날짜 출력
	 * 
	 * @param format
	 * @return String Date :
	 */
	public String format(int format) {
		// Each code goes to a private formatter that locks its own static SimpleDateFormat.
		switch (format) {
		case DateUtil.HTTP:
			return formatRfc1123();
		case DateUtil.XLF:
			return formatSlashMonth();
		case DateUtil.CLF:
			return formatClf();
		case DateUtil.ROLLOVER:
			return formatFileTime();
		case DateUtil.STANDARD:
			return formatDateTime();
		case DateUtil.SIMPLE:
			return formatCompactDateTime();
		default:
			// Unknown format codes fall back to Date.toString.
			return date.toString();
		}
	}

	private String formatClf() {
		String formatted;
		// SimpleDateFormat holds mutable state, so each shared static format is used only inside a
		// lock on itself. The zone suffix is appended outside the lock.
		synchronized (clfDateFormat) {
			formatted = clfDateFormat.format(date);
		}
		// The appended offset comes from the device zone when this instance was made, not from the
		// formatted date.
		return formatted + " " + getZoneOffsetString();
	}

	private String formatRfc1123() {
		synchronized (rfc1123Format) {
			// Returning inside the synchronized block releases the lock after format has finished.
			return rfc1123Format.format(date);
		}
	}

	private String formatFileTime() {
		synchronized (fileTimeFormat) {
			return fileTimeFormat.format(date);
		}
	}

	private String formatDateTime() {
		synchronized (dateTimeFormat) {
			return dateTimeFormat.format(date);
		}
	}

	private String formatCompactDateTime() {
		synchronized (compactDateTimeFormat) {
			return compactDateTimeFormat.format(date);
		}
	}

	private String formatSlashMonth() {
		String formatted;
		synchronized (slashMonthFormat) {
			formatted = slashMonthFormat.format(date);
		}
		return formatted + " " + getZoneOffsetString();
	}

	/**
	 * 날짜 정보를 byte 값으로 반환
	 * 
	 * @return byte[] :
	 */
	public byte[] getBytes() {
		// Encodes with the platform's default charset.
		return format().getBytes();
	}

	/**
	 * Date 값 반환
	 * 
	 * @return Date :
	 */
	public java.util.Date getDate() {
		return date;
	}

	private String getZoneOffsetString() {
		StringBuffer sb = new StringBuffer();

		// The offset is the device zone's standard offset plus any daylight-saving offset at the
		// moment this instance's calendar was created, not at the formatted date. At UTC+9 it
		// yields "+0900"; at -4h it yields "-0400".
		long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
		// Taking the sign first keeps both divisions below on a positive value, so -4.5 hours
		// gives "-0430" instead of a minus sign inside the minutes.
		if (offset < 0) {
			sb.append("-");
			offset = -offset;
		} else {
			sb.append("+");
		}

		sb.append(formatPadded(offset / MILLIS_PER_HOUR, 2, 2));
		// offset % MILLIS_PER_HOUR keeps the leftover minutes. For example, 5.5h = 19,800,000 ms
		// gives hours 05 and minutes 30.
		sb.append(formatPadded((offset % MILLIS_PER_HOUR) / MILLIS_PER_MINUTE, 2, 2));

		return sb.toString();
	}

	/**
	 * An instance field in the default locale, so concurrent use of one DateUtil shares it.
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance();

	/**
	 * The shared NumberFormat is not synchronized; each call resets its digit limits before
	 * formatting. A locale's grouping or digits apply.
	 */
	private String formatPadded(long number, int minDigits, int maxDigits) {
		// Setting minimum and maximum to 2 gives exactly two digits: 9 prints as "09", and a value
		// above 99 keeps only its low two digits.
		numberFormat.setMinimumIntegerDigits(minDigits);
		numberFormat.setMaximumIntegerDigits(maxDigits);
		return numberFormat.format(number);
	}

	/**
	 * Tries three HTTP date layouts in order and returns the epoch milliseconds of the first that
	 * matches. Only the last layout's failure reaches the caller as java.text.ParseException.
	 * Formats are built per call, so no lock is needed.
	 */
	protected long parse2(String dateReceived) throws ParseException, java.text.ParseException {
		java.util.Date date = null;

		// RFC 822
		try {
			// EEE, dd MMM yyyy HH:mm:ss 'GMT'
			SimpleDateFormat fmt = new SimpleDateFormat("E, dd MMM yyy HH:mm:ss 'GMT'", Locale.US);
			fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
			date = fmt.parse(dateReceived);
			return date.getTime();
		} catch (java.text.ParseException e) {
		}

		try {
			// EEE, dd-MMM-yy HH:mm:ss 'GMT'
			SimpleDateFormat fmt = new SimpleDateFormat("E, dd-MMM-yy HH:mm:ss 'GMT'", Locale.US);
			fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
			date = fmt.parse(dateReceived);
			return date.getTime();
		} catch (java.text.ParseException e) {
		}

		// EEE MMM dd HH:mm:ss yyyy
		SimpleDateFormat fmt = new SimpleDateFormat("E MMM dd HH:mm:ss yyyy", Locale.US);
		fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		date = fmt.parse(dateReceived);
		return date.getTime();
	}

	/**
	 * 날짜 정보값을 변경하는 함수
	 * 
	 * @param date
	 */
	public void setDate(java.util.Date date) {
		// The Date is stored by reference, so later changes to it by the caller show up in format
		// and the comparisons.
		this.date = date;
	}

	/**
	 * Default 날짜 형식을 설정하는 함수
	 * 
	 * @param defaultFormat
	 */
	public void setDefaultFormat(int defaultFormat) {
		this.defaultFormat = defaultFormat;
	}

	/**
	 * 로케일 기본 형식으로 날짜를 출력하는 함수
	 * 
	 * @return String :
	 */
	public String toLocaleString() {
		// Uses the default locale's date-time style and the device zone. It is independent of
		// defaultFormat.
		return DateFormat.getDateTimeInstance().format(date);
	}

	/**
	 * 서버에서 Date를 rfc1123 날짜 형식으로 변환 하는 함수
	 * 
	 * @param time
	 * @return String :
	 */
	public static String RFC1123(long time) {
		// Takes the same lock as instance HTTP formatting, since both use rfc1123Format.
		synchronized (rfc1123Format) {
			return rfc1123Format.format(new java.util.Date(time));
		}
	}

	/**
	 * 서버에서 Date를 rfc1123 날짜 형식으로 변환 하는 함수
	 * 
	 * @param date
	 * @return String :
	 */
	public static String RFC1123(java.util.Date date) {
		synchronized (rfc1123Format) {
			return rfc1123Format.format(date);
		}
	}

	/**
	 * 날짜 값을 변경하는 함수
	 * 
	 * @param date  : Date 형식의 날짜
	 * @param field : 변경될 필드
	 * @param value : 더할 값
	 * @return Date : 변경된 값의 Date 리턴
	 */
	public static java.util.Date add(java.util.Date date, int field, int value) {
		// Uses a fresh Calendar in the device zone. value may be negative, and overflow carries
		// into larger fields; for example, adding one MONTH to the 31st clamps to the last day of
		// a shorter month.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(field, value);
		return calendar.getTime();
	}

	/**
	 * 날짜 값을 변경하는 함수
	 * 
	 * @param date      : 날짜 문자열
	 * @param orgFmt    : 원래 날짜 포맷
	 * @param resultFmt : 결과 날짜 포맷
	 * @param field     : 변경될 필드
	 * @param value     : 더할 값
	 * @return String 변경된 값의 Date 리턴
	 */
	public static String add(String date, String orgFmt, String resultFmt, int field, int value)
			throws ParseException, java.text.ParseException {
		// If date does not match orgFmt, java.text.ParseException is thrown and nothing is added.
		java.util.Date orgDate = parse(date, orgFmt);
		java.util.Date resultDate = add(orgDate, field, value);
		return format(resultDate, resultFmt);
	}

	/**
	 * 현재 날짜를 기준으로 Date 값을 얻는 함수
	 * 
	 * @param field : 변경할 field
	 * @param value : 더할 값
	 * @return Date 변경된 값의 Date 리턴
	 */
	public static java.util.Date getDate(int field, int value) {
		// The same arithmetic as add, but counted from the current instant.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new java.util.Date());
		calendar.add(field, value);
		return calendar.getTime();
	}

	public static String getDate(String format) {
		// A null format falls to the default pattern inside format(Date, String).
		return format(new java.util.Date(), format);
	}

	/**
	 * Calendar값중 하나인 DAY_OF_WEEK를 이용하여 정수 값을 리턴하는 함수
	 * 
	 * @param dateString
	 * @param format
	 * @return int :
	 */
	public static int whichDay(String dateString, String format) throws ParseException, java.text.ParseException {
		// Returns a Calendar constant from 1 (SUNDAY) to 7 (SATURDAY), using the parser's own
		// calendar in the device zone.
		SimpleDateFormat fmt = new SimpleDateFormat(format);
		java.util.Date date = fmt.parse(dateString);
		Calendar calendar = fmt.getCalendar();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Date로 들어온 값을 우리가 원하는 포맷으로 변경하는 함수
	 * 
	 * @param date   : Date 값
	 * @param format : 날짜 포맷
	 * @return String Date :
	 */
	public static String format(java.util.Date date, String format) {
		// A null pattern gives the default locale's short date-time pattern.
		SimpleDateFormat fmt = (format == null) ? new SimpleDateFormat() : new SimpleDateFormat(format);
		return fmt.format(date);
	}

	public static String format(java.util.Date date, String format, SimpleDateFormat fmt) {
		return fmt.format(date);
	}

	/**
	 * 인자값으로 들어온 시간(밀리초)을 지정한 포맷으로 변환하는 함수
	 * 
	 * @param time   : long type의 밀리초
	 * @param format : 날짜 포맷
	 * @return String Date :
	 */
	public static String format(long time, String format) {
		// The same as format(Date, String), with the time given in epoch milliseconds.
		SimpleDateFormat fmt = (format == null) ? new SimpleDateFormat() : new SimpleDateFormat(format);
		return fmt.format(new java.util.Date(time));
	}

	/**
	 * 실제 날짜 포맷을 변경하는 함수
	 * 
	 * @param date      : 날짜 문자열
	 * @param orgFormat : 원래 날짜 포맷
	 * @param newFormat : 새 날짜 포맷
	 * @return String Date :
	 */
	public static String format(String date, String orgFormat, String newFormat)
			throws ParseException, java.text.ParseException {
		// Parses with orgFormat and prints with newFormat. A mismatch throws
		// java.text.ParseException.
		java.util.Date date2 = parse(date, orgFormat);
		return format(date2, newFormat);
	}

	/**
	 * 변경될 날짜 포맷을 Date 형태로 리턴하는 함수
	 * 
	 * @param date   : String 형식의 날짜
	 * @param format : 포맷 형식
	 * @return Date : java.util.Date Date
	 */

	public static java.util.Date parse(String date, String format) throws ParseException, java.text.ParseException {
		// SimpleDateFormat is lenient by default, so out-of-range fields roll over, and text after
		// the matched pattern is ignored.
		SimpleDateFormat fmt = new SimpleDateFormat(format);
		return fmt.parse(date);
	}

	public static java.util.Date parse(String date) {
		Calendar calendar = Calendar.getInstance();
		// A null date throws NullPointerException here.
		int len = date.length();
		// Fields come from fixed positions of a yyyyMMddHHmmss string, and a shorter input keeps
		// only the leading fields. Calendar.set takes a 0-based month, so "05" becomes 4. A
		// missing day sets 0, which Calendar rolls back to the last day of the previous month.
		// Milliseconds are not set, so they keep the value from getInstance. A non-digit field
		// throws NumberFormatException.
		calendar.set(len >= 4 ? Integer.parseInt(date.substring(0, 4)) : 0,
				len >= 6 ? Integer.parseInt(date.substring(4, 6)) - 1 : 0,
				len >= 8 ? Integer.parseInt(date.substring(6, 8)) : 0,
				len >= 10 ? Integer.parseInt(date.substring(8, 10)) : 0,
				len >= 12 ? Integer.parseInt(date.substring(10, 12)) : 0,
				len >= 14 ? Integer.parseInt(date.substring(12, 14)) : 0);
		// The fields are read in the device's default zone.
		return calendar.getTime();
	}

	/**
	 * 날짜간의 간격을 구해 달력 날짜로 리턴하는 함수
	 * 
	 * @param date2
	 * @param date1
	 * @param intervalField : 간격을 구할 필드값
	 * @return long : date2 - date1 간격
	 */
	public static long getInterval(java.util.Date date2, java.util.Date date1, int intervalField) {
		// A null on either side returns 0, the same result as two equal dates.
		if (date1 == null || date2 == null) {
			return 0;
		}

		// Division truncates toward zero, so negative gaps round up: -90 seconds gives -1 in
		// MINUTE. A day is a fixed 86,400,000 ms, ignoring daylight-saving changes. Any other
		// field returns 0.
		long dif = date2.getTime() - date1.getTime();

		// These products fit in int: a day is 86,400,000 ms, below 2^31.
		long dayMilliSec = 1000 * 60 * 60 * 24;
		long hourMilliSec = 1000 * 60 * 60;
		long minuteMilliSec = 1000 * 60;
		long secondMilliSec = 1000;

		long value = 0;
		// Calendar.HOUR serves only as a selector meaning hours. No 12-hour logic is involved.
		switch (intervalField) {
		case Calendar.DAY_OF_MONTH:
			value = dif / dayMilliSec;
			break;
		case Calendar.HOUR:
			value = dif / hourMilliSec;
			break;
		case Calendar.MINUTE:
			value = dif / minuteMilliSec;
			break;
		case Calendar.SECOND:
			value = dif / secondMilliSec;
			break;
		case Calendar.MILLISECOND:
			value = dif;
			break;
		}
		return value;
	}

	/**
	 * 날짜간의 간격을 구해 리스트 형식으로 리턴하는 함수
	 * 
	 * @param inputTime
	 * @param format
	 * @return String :
	 */
	public static String getTimeIntervalForList(String inputTime, int format) {
		String retStr = new String();

		// 현재 날짜
		java.util.Date now = new java.util.Date(System.currentTimeMillis());

		DateUtil diff = null;
		String time = null;

		try {
			// format only sets the default output code. Any failure, including
			// NumberFormatException from the digit parser, is caught and yields the empty string.
			diff = new DateUtil(inputTime, format);
		} catch (Exception e) {
			e.printStackTrace();
			return retStr;
		}

		// If parsing failed, the empty string has already been returned above.
		// The constructor parses with parse(String), which reads yyyyMMddHHmmss digits.
		long min = DateUtil.getInterval(now, diff.getDate(), Calendar.MINUTE);

		// A time in the future gives a negative min, which lands in this "now" branch.
		if (min < 1) {
			retStr = ChocoApplication.getInstance().getString(R.string.str_common_time_now);
			time = ChocoApplication.getInstance().getString(R.string.str_common_time_now);
		} else if (min < 60) {
			retStr = min + ChocoApplication.getInstance().getString(R.string.str_common_time_before_minites);
			time = min + ChocoApplication.getInstance().getString(R.string.str_common_time_before_minites);
		} else if (min < (24 * 60)) {
			// Whole hours, truncated: 150 minutes gives 2. Days below use 1440 minutes per day, so
			// 3000 minutes gives 2.
			retStr = min / 60 + ChocoApplication.getInstance().getString(R.string.str_common_time_before_hours);
			time = min / 60 + ChocoApplication.getInstance().getString(R.string.str_common_time_before_hours);
		} else {
			// For example, 2880 minutes gives 2.
			retStr = min / 1440 + ChocoApplication.getInstance().getString(R.string.str_common_time_before_day);
			time = min / 1440 + ChocoApplication.getInstance().getString(R.string.str_common_time_before_day);
		}

		return retStr;
	}

	public static boolean isValidUserNo(String value) {
		boolean result = false;
		// Whitespace-only input such as "  " returns false.
		if (value != null && value.trim().length() >= 1) {
			result = true;
		}
		return result;
	}

	public static boolean isNumber(String value) {
		boolean result = true;
		try {
			// Only int values pass: "2147483648" returns false, while "+5" and "-3" return true.
			// null throws NumberFormatException and so returns false.
			Integer.parseInt(value);
		} catch (NumberFormatException e) {
			// value is not a Number!
			result = false;
		}
		return result;
	}

	public static int parseInt(String value) {
		// -1 is the failure value, so an input of "-1" cannot be told apart from invalid text.
		int result = -1;
		try {
			result = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			// value is not a Number!
		}
		return result;
	}

	public static long parseLong(String value) {
		// The same -1 sentinel as parseInt, with the long range.
		long result = -1;
		try {
			result = Long.parseLong(value);
		} catch (NumberFormatException e) {
			// value is not a Number!
		}
		return result;
	}

	public static int parseIntFirstIndex(String value) {
		int result = -1;
		try {
			// Only the first character is read. A null or empty value throws an exception that is
			// not caught here; a non-digit returns -1.
			result = Integer.parseInt(String.valueOf(value.charAt(0)));
		} catch (NumberFormatException e) {
			// value is not a Number!
		}
		return result;
	}

	public static boolean isStringN(String value) {
		boolean result = false;
		// The match is case-sensitive, so "n" returns false.
		if (value != null && value.equals("N")) {
			result = true;
		}
		return result;
	}

	public static boolean isStringY(String value) {
		boolean result = false;
		// The match is case-sensitive, so "y" returns false.
		if (value != null && value.equals("Y")) {
			result = true;
		}
		return result;
	}

	/**
	 * 현재 시간을 밀리 세컨드 값으로 반환하는 함수
	 * 
	 * @return currentTime
	 */
	public static String getCurrentTime() {
		long currentTime = System.currentTimeMillis();
		// Epoch milliseconds written as decimal text.
		return String.valueOf(currentTime);
	}

	public static String getTimeBySimpleDateFormat() {

		long currentTime = System.currentTimeMillis();
		// Minute precision in the device zone. It is the same layout that getTimestamp(String) and
		// getDateToLong parse.
		SimpleDateFormat dayTime = new SimpleDateFormat("yyyyMMddHHmm");

		String str = dayTime.format(new Date(currentTime));

		return str;
	}

	public static Timestamp getTimestamp(String targetTime) {
		Timestamp ts = null;
		SimpleDateFormat sdf = null;
		Date date = null;

		try {
			// A null or non-matching input throws inside the try and is swallowed.
			sdf = new SimpleDateFormat("yyyyMMddHHmm");
			date = sdf.parse(targetTime);
			ts = new Timestamp(date.getTime());

		} catch (Exception e) {
		}
		// Returns null on any parse failure.
		return ts;
	}

	public static String getTimeByyyyyMMddHHmmssSSS() {

		long currentTime = System.currentTimeMillis();
		// A dot sits before the three millisecond digits, matching what getElapsedTime(String)
		// parses.
		SimpleDateFormat dayTime = new SimpleDateFormat("yyyyMMddHHmmss.SSS");

		String str = dayTime.format(new Date(currentTime));

		return str;
	}

	public static String getChatRoomTime(Context context, long time) {
		String mCreateDate = "";
		boolean bCreateDate = DateUtil.getChatRoomDateEnable(time);
		if (bCreateDate) {
			// The date part is built only for days other than today, and is then merged by the
			// string resource below.
			mCreateDate = DateUtil.getChatDate(context, time);
		}

		String mCreateTime = DateUtil.getChatTime(context, time);
		// 채팅 날짜 추가
		if (bCreateDate) {
			mCreateTime = context.getString(R.string.str_chat_roomlist_time_all, mCreateDate, mCreateTime);
		}
		return mCreateTime;
	}

	public static String getChatDate(Context context, long time) {
		// 채팅 날짜 설정
		SimpleDateFormat year = new SimpleDateFormat("yyyy");// 년
		// SimpleDateFormat.format accepts a boxed Long as epoch milliseconds. Month and day are
		// zero-padded two-digit strings.
		String yyyy = year.format(time);

		SimpleDateFormat month = new SimpleDateFormat("MM");// 월
		String mm = month.format(time);

		SimpleDateFormat day = new SimpleDateFormat("dd");// 일
		String dd = day.format(time);

		String mCreateTime = context.getString(R.string.str_chat_roomlist_date_format, yyyy, mm, dd);

		return mCreateTime;
	}

	public static String getChatTime(Context context, long time) {
		// 채팅시간 설정
		SimpleDateFormat timehour = new SimpleDateFormat("HH");// am pm
		String hhmm = timehour.format(time);

		String amPm = "";
		// "HH" gives 00-23, so hours 0-11 count as AM. The hour below uses "hh", 01-12, so noon
		// shows as PM 12.
		if (Integer.parseInt(hhmm) < 12) {
			amPm = context.getString(R.string.str_common_am);
		} else {
			amPm = context.getString(R.string.str_common_pm);
		}
		SimpleDateFormat timeh = new SimpleDateFormat("hh");// 시간
		SimpleDateFormat timem = new SimpleDateFormat("mm");// 분
		String temp1 = timeh.format(time);
		String temp2 = timem.format(time);

		String chatTime = context.getString(R.string.str_chat_roomlist_time_format, amPm, temp1, temp2);

		return chatTime;
	}

	public static Boolean getChatRoomDateEnable(long millisecond) {
		// True for any other calendar day, past or future.
		return !getChatRoomDateCompare(millisecond, System.currentTimeMillis());
	}

	public static Boolean getChatRoomDateCompare(long millisecond1, long millisecond2) {
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// This compares calendar days in the device zone. getChatRoomTime prefixes the date only
		// when time is not on today's date.
		String strDate1 = sdf.format(millisecond1);
		String strDate2 = sdf.format(millisecond2);
		result = strDate1.equals(strDate2);
		return result;
	}

	public static long getTimeByMessageToLong(String targetTime) {
		Timestamp ts = null;
		try {
			// Locale.KOREA is fixed, though the digits-only pattern does not depend on the locale.
			// The zone is the device default.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", java.util.Locale.KOREA);
			java.util.Date d = sdf.parse(targetTime);
			ts = new Timestamp(d.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		// If parsing fails, 0 is returned above after the trace is printed.
		return ts.getTime();
	}

	public static Timestamp getTimestamp() {
		Timestamp ts = null;
		try {
			// Marks the current instant with millisecond precision.
			ts = new Timestamp(System.currentTimeMillis());
		} catch (Exception e) {
		}
		return ts;
	}

	public static long getDateToLong(String strDate) {
		long nRet = 0;
		try {
			// Minute precision, device zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
			java.util.Date d = sdf.parse(strDate);
			nRet = d.getTime();
		} catch (Exception e) {

		}

		// An unparsable or null input returns 0, which is indistinguishable from the epoch.
		return nRet;
	}

	private static long getTimeOffsetMillis() {
		// The offset is for the current instant, including any daylight-saving shift.
		long offSet = getTimestamp().getTimezoneOffset();

		// getTimezoneOffset returns minutes west of UTC, so it is negative east of UTC. Adding
		// 9*60 shifts the result to UTC+9: a device at UTC+9 gets -540 + 540 = 0, and a device at
		// UTC gets 540 minutes, i.e. 32,400,000 ms after the next line.
		offSet = offSet + 9 * 60;
		offSet = offSet * 60 * 1000;
		return offSet;
	}

	/*
	 * 경과 시간 표시 전, 기기 시간이 서버 시간과 맞지 않을 수 있기 때문에 +9 timezone offset 처리를 해준다.
	 * 입력 format = yyyyMMddHHmmss.SSS
	 */
	public static String getElapsedTime(String time) throws java.text.ParseException {

		final long MILLI_SEC_MINUTE = 60 * 1000;
		final long MILLI_SEC_HOUR = 60 * 60 * 1000;
		final long MILLI_SEC_DAY = 24 * 60 * 60 * 1000;

		// Expects the dot-separated millisecond layout that getTimeByyyyyMMddHHmmssSSS produces.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss.SSS");

		java.util.Date dataDate;
		try {
			dataDate = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		// Taken after the parse, so the difference also counts the time spent parsing.
		java.util.Date currentDate = new java.util.Date();

		// The input is read in the device zone, but the server value is taken as UTC+9 wall-clock
		// time, so "now" is moved forward by the device's distance from UTC+9 before subtracting.
		// A negative difference, meaning a future time, falls into the "now" branch.
		long diffMillis = currentDate.getTime() + getTimeOffsetMillis() - dataDate.getTime();

		// 1분보다 작을 경우
		if (MILLI_SEC_MINUTE > diffMillis)
			return ChocoApplication.getInstance().getString(R.string.str_common_time_now);

		// 1시간보다 작을 경우
		if (MILLI_SEC_HOUR > diffMillis)

			return String.valueOf(diffMillis / MILLI_SEC_MINUTE) + ChocoApplication.getInstance().getString(R.string.str_common_time_before_minites);

		// 24시간보다 작을 경우
		if (MILLI_SEC_DAY > diffMillis)

			return String.valueOf(diffMillis / MILLI_SEC_HOUR) + ChocoApplication.getInstance().getString(R.string.str_common_time_before_hours);

		// Past 24 hours the result is just month.day, e.g. "3.15"; the month from Date is 0-based,
		// hence the +1.
		return ((dataDate.getMonth() + 1) + "." + dataDate.getDate());

	}

	// 밀리초 값을 yyyyMMddHHmmssSSS 형식으로 변환한 뒤 다시 Date로 파싱한다.
	public static java.util.Date getDataDate(long time) {

		// The round trip through the pattern keeps millisecond precision, so for ordinary times d
		// equals the input instant. It is null only if the parse throws.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The long is boxed and formatted as epoch milliseconds.
		String formattedDate = sdf.format(time);
		java.util.Date d = null;
		try {
			d = sdf.parse(formattedDate);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		return d;
	}

	public static String getElapsedTime(long time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// Formatting to seconds and parsing back drops the milliseconds, so dataDate is time
		// truncated to the whole second.
		String formattedDate = sdf.format(time);
		java.util.Date dataDate = null;

		try {
			dataDate = sdf.parse(formattedDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		long MILLI_SEC_MINUTE = 60 * 1000;
		long MILLI_SEC_HOUR = 60 * 60 * 1000;
		long MILLI_SEC_DAY = 24 * 60 * 60 * 1000;
		java.util.Date currentDate = new java.util.Date();

		// Worked example: on a device at UTC, a time equal to now gives 32,400,000 ms, which is 9
		// hours. On a device at UTC+9 the shift is 0.
		long diffMillis = currentDate.getTime() + getTimeOffsetMillis() - dataDate.getTime();

		// 1분보다 작을 경우
		if (MILLI_SEC_MINUTE > diffMillis)
			return ChocoApplication.getInstance().getString(R.string.str_common_time_now);

		// 1시간보다 작을 경우
		if (MILLI_SEC_HOUR > diffMillis)

			return String.valueOf(diffMillis / MILLI_SEC_MINUTE) + ChocoApplication.getInstance().getString(R.string.str_common_time_before_minites);

		// 24시간보다 작을 경우
		if (MILLI_SEC_DAY > diffMillis)

			return String.valueOf(diffMillis / MILLI_SEC_HOUR) + ChocoApplication.getInstance().getString(R.string.str_common_time_before_hours);

		// The unary plus has no effect. The label is month.day in the device zone.
		String result = (dataDate.getMonth() + 1) + "." + (+dataDate.getDate());
		return result;

	}

	public static String getElapsedFullTime(long time) {

		// The same truncation to the second and the same UTC+9 shift as getElapsedTime(long). Only
		// the result past 24 hours differs.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String formattedDate = sdf.format(time);
		java.util.Date dataDate = null;

		try {
			dataDate = sdf.parse(formattedDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		long MILLI_SEC_MINUTE = 60 * 1000;
		long MILLI_SEC_HOUR = 60 * 60 * 1000;
		long MILLI_SEC_DAY = 24 * 60 * 60 * 1000;
		java.util.Date currentDate = new java.util.Date();

		long diffMillis = currentDate.getTime() + getTimeOffsetMillis() - dataDate.getTime();

		// 1분보다 작을 경우
		if (MILLI_SEC_MINUTE > diffMillis)
			return ChocoApplication.getInstance().getString(R.string.str_common_time_now);

		// 1시간보다 작을 경우
		if (MILLI_SEC_HOUR > diffMillis)

			return String.valueOf(diffMillis / MILLI_SEC_MINUTE) + ChocoApplication.getInstance().getString(R.string.str_common_time_before_minites);

		// 24시간보다 작을 경우
		if (MILLI_SEC_DAY > diffMillis)

			return String.valueOf(diffMillis / MILLI_SEC_HOUR) + ChocoApplication.getInstance().getString(R.string.str_common_time_before_hours);

		// Past 24 hours this falls through to getElapsedFullTime1, which recomputes the same
		// difference and then prints month/day with AM/PM.
		String result = getElapsedFullTime1(time);

		return result;

	}

	public static String getElapsedFullTime1(long time) {

		// Repeats the elapsed checks itself, so it also gives relative labels when it is called
		// directly.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String formattedDate = sdf.format(time);
		java.util.Date dataDate = null;

		try {
			dataDate = sdf.parse(formattedDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		long MILLI_SEC_MINUTE = 60 * 1000;
		long MILLI_SEC_HOUR = 60 * 60 * 1000;
		long MILLI_SEC_DAY = 24 * 60 * 60 * 1000;
		java.util.Date currentDate = new java.util.Date();

		// Worked example: on a device at UTC+9, a time from 30 minutes ago gives 1,800,000 ms and
		// so "30" with the minutes string.
		long diffMillis = currentDate.getTime() + getTimeOffsetMillis() - dataDate.getTime();

		// 1분보다 작을 경우
		if (MILLI_SEC_MINUTE > diffMillis)
			return ChocoApplication.getInstance().getString(R.string.str_common_time_now);

		// 1시간보다 작을 경우
		if (MILLI_SEC_HOUR > diffMillis)

			return String.valueOf(diffMillis / MILLI_SEC_MINUTE) + ChocoApplication.getInstance().getString(R.string.str_common_time_before_minites);

		// 24시간보다 작을 경우
		if (MILLI_SEC_DAY > diffMillis) {

			return String.valueOf(diffMillis / MILLI_SEC_HOUR) + ChocoApplication.getInstance().getString(R.string.str_common_time_before_hours);
		}

		String result;

		// Hours 12 and later become PM, with noon shown as 12,
		// e.g. 14:05 gives "PM 2:5". Minutes are not zero-padded here, so 9:05 prints as "9:5".
		if (dataDate.getHours() >= 12)
			result = (dataDate.getMonth() + 1) + "/" + (+dataDate.getDate()) + " PM " + (dataDate.getHours() > 12 ? dataDate.getHours() - 12 : 12) + ":" + dataDate.getMinutes();
		else
			result = (dataDate.getMonth() + 1) + "/" + (+dataDate.getDate()) + " AM " + (dataDate.getHours()) + ":" + dataDate.getMinutes();

		return result;

	}

	public static String getElapsedFullTime2(long time) {

		// Unlike the other getElapsed methods, no offset shift or elapsed check is done. The
		// result is always an absolute month/day AM or PM label.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String formattedDate = sdf.format(time);
		java.util.Date dataDate = null;

		try {
			dataDate = sdf.parse(formattedDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		String returnTime = "";
		// getMinutes and getHours read the device zone.
		int minutes = dataDate.getMinutes();
		// Same split as getElapsedFullTime1, with minutes padded: 13:07 gives "PM 1:07" and 14:07
		// gives "PM 2:07". The month is 0-based from Date, hence the +1.
		if (dataDate.getHours() >= 12)
			returnTime = (dataDate.getMonth() + 1) + "/" + (+dataDate.getDate()) + " PM " + (dataDate.getHours() > 12 ? dataDate.getHours() - 12 : 12) + ":"
					+ (minutes < 10 ? "0" + minutes : String.valueOf(minutes));
		else
			returnTime = (dataDate.getMonth() + 1) + "/" + (+dataDate.getDate()) + " AM " + (dataDate.getHours()) + ":" + (minutes < 10 ? "0" + minutes : String.valueOf(minutes));

		return returnTime;

	}

	// 녹음시간 h:mm:ss
	public static String getRecordingTimeFrom(int currentTime) {

		int hour = 0;
		int minute = 0;
		int second = 0;
		StringBuilder builder = new StringBuilder();

		minute = currentTime / 60;
		hour = minute / 60;
		// Minutes are reduced mod 60 only when an hour exists, which is always correct since
		// minute < 60 otherwise. For example, 3725 seconds gives "1:02:05", and negative seconds
		// yield minus-sign text.
		if (hour > 0) {
			minute %= 60;
		}

		builder.append(hour + ":");
		if (minute >= 0 && minute < 10) {
			builder.append("0" + minute + ":");
		} else {
			builder.append(minute + ":");
		}

		// Seconds come from the full input, not from the minute remainder. % keeps them between 0
		// and 59 for a non-negative input.
		second = currentTime % 60;

		if (second >= 0 && second < 10) {
			builder.append("0" + second);
		} else {
			builder.append(second);
		}

		return builder.toString();
	}

	/**
	 * Returns true when a person born on userYear/userMonth/userDay is at least checkAge years old
	 * on the date held by userJoinJobInfo. userMonth is 1 to 12.
	 */
	public static boolean checkAge(Calendar userJoinJobInfo, int checkAge, int userYear, int userMonth, int userDay) {
		int yearThisYear = userJoinJobInfo.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so 1 is added to compare it with the 1-based userMonth.
		int monthThisMonth = userJoinJobInfo.get(Calendar.MONTH) + 1;
		int dateThisDate = userJoinJobInfo.get(Calendar.DATE);

		boolean result = false;

		int beforeYear = yearThisYear - userYear;
		// Worked example: with checkAge 14 and a birth year 14 years back, the result is false
		// until the birth month and day arrive. A gap of 15 years passes at once.
		if (beforeYear > checkAge) {
			result = true;
		} else if (beforeYear == checkAge) {
			// For the exact boundary year, a later month passes; in the birth month the day must
			// be at least the birth day, e.g. today 2/1 against a birthday of 1/15 passes.
			if (monthThisMonth > userMonth || (monthThisMonth == userMonth && dateThisDate >= userDay)) {
				result = true;
			}
		}

		return result;
	}

	public static DatePickerDialog showCalendar(Context context, DatePickerDialog.OnDateSetListener listener, int setYear, int setMonth, int setDay) {
		// Version Check
		final boolean isMoreThanIceCreamSandwich = Build.VERSION.SDK_INT >= 14;
		final boolean isLessThanIceCreamSandwich = Build.VERSION.SDK_INT < 16;

		final int year = setYear;
		// DatePickerDialog expects a 0-based month, while callers pass 1-12.
		final int month = setMonth - 1;
		final int day = setDay;

		// The dialog uses the Holo light theme and starts on the given day.
		final DatePickerDialog dialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, listener, year, month, day);

		// Only on API 14-15 is the positive button replaced with one that reads the picker and
		// calls the listener directly. On other versions the dialog's own button handling is kept.
		if (isMoreThanIceCreamSandwich && isLessThanIceCreamSandwich) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.str_common_ok), new DialogInterface.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					DatePicker datePicker = dialog.getDatePicker();
					// The picker's month is 0-based, so the listener receives the same 0-based
					// month as with the dialog's own button.
					listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				}
			});
		}

		// The dialog is already showing when it is returned, so the caller can dismiss it.
		dialog.show();

		return dialog;
	}

}
