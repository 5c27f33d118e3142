/*
 * countSolarDay's result is the input that countToDateForLunar expects; no state is kept between
 * calls. The lunar side turns the count into an instant and reads year, month and day from ICU's
 * ChineseCalendar.
 */
package com.pelridor.minihompy.util;

import android.icu.util.ChineseCalendar;

import java.util.Locale;
import android.icu.util.TimeZone;

/**
 * 양력 날짜를 음력 날짜로 바꾸는 클래스. 양력 날짜를 서기 1년 1월 1일부터 센 날 수로 바꾼 뒤,
 * 그 날을 음력(태음태양력) 날짜로 계산한다. 음력 계산은 플랫폼의 음력 달력(ICU)이 하고,
 * 날짜의 경계는 한국 시간으로 잡는다.
 */
public class CalLuna {

	/** 서기 1년 1월 1일부터 1970년 1월 1일 전날까지의 날 수 */
	private static final long DAYS_BEFORE_1970 = 719162L;
	private static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;
	/** 음력 달력의 확장 연도와 서기 연도의 차이 */
	private static final int LUNAR_EPOCH_YEAR_OFFSET = 2637;

	private static final TimeZone KOREA = TimeZone.getTimeZone("Asia/Seoul");

	/**
	 * 양력 날짜를 서기 1년 1월 1일(1일째)부터 센 날 수로 바꾼다 (그레고리력을 거꾸로 늘려 셈).
	 *
	 * @param year 양력 연도
	 * @param month 양력 월 (1~12)
	 * @param day 양력 일
	 * @return 날 수
	 */
	public long countSolarDay(int year, int month, int day) {
		long y = year - 1;
		// Counts the days in all earlier years plus their leap days. For 2000-03-01: y = 1999
		// gives 729635 + 499 - 19 + 4 = 730119. Adding 31 + 29 for January and February and 1 for
		// the day makes 730180.
		long days = y * 365 + y / 4 - y / 100 + y / 400;
		for (int m = 1; m < month; m++) {
			days += daysOfSolarMonth(year, m);
		}
		return days + day;
	}

	/**
	 * countSolarDay로 센 날 수에 해당하는 날의 음력 날짜를 구한다.
	 *
	 * @param dayCount 서기 1년 1월 1일부터 센 날 수
	 * @return 음력 날짜 "yyyyMMdd" (윤달이면 월은 같은 숫자)
	 */
	public String countToDateForLunar(long dayCount) {
		// countSolarDay(1970, 1, 1) is 719163, so this gives epochDay 0 for that date.
		long epochDay = dayCount - 1 - DAYS_BEFORE_1970;
		// 한국 시간으로 그날 정오
		long millis = epochDay * MILLIS_PER_DAY + MILLIS_PER_DAY / 2 - KOREA.getOffset(epochDay * MILLIS_PER_DAY);

		ChineseCalendar lunar = new ChineseCalendar(KOREA);
		lunar.setTimeInMillis(millis);

		int year = lunar.get(ChineseCalendar.EXTENDED_YEAR) - LUNAR_EPOCH_YEAR_OFFSET;
		// ICU's MONTH field is zero-based, so one is added.
		int month = lunar.get(ChineseCalendar.MONTH) + 1;
		int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		// Locale.US keeps the digits ASCII regardless of the device locale.
		return String.format(Locale.US, "%04d%02d%02d", year, month, day);
	}

	private static int daysOfSolarMonth(int year, int month) {
		switch (month) {
			case 2:
				boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
				return leap ? 29 : 28;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			default:
				return 31;
		}
	}
}
