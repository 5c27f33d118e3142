/*
 * Formats numbers with digit grouping and no fraction digits, and parses longs without throwing.
 */
package com.allerio.apps.popcorn.utils;

import android.support.annotation.Nullable;

import java.text.DecimalFormat;

import timber.log.Timber;

public class NumberUtil {

	public static String numberToCurrencyStr(double lNumber) {
		try {
			// The pattern groups digits by three and drops the fraction using DecimalFormat's
			// default half-even rounding, so 1234567.5 becomes "1,234,568" in a comma locale and
			// 2.5 becomes "2".
			DecimalFormat myFormatter = new DecimalFormat("#,##0");
			return myFormatter.format(lNumber);
		} catch (NumberFormatException nfe) {
		    Timber.w("NumberFormatException : " + nfe.getMessage());
			nfe.printStackTrace();
		}
		return "0";
	}
	public static String numberToCurrencyStr(String number) {
		try {
			// Text that is not a number, such as "12a", makes parseDouble throw and the method
			// return "0".
			double lNumber = Double.parseDouble(number);
			DecimalFormat myFormatter = new DecimalFormat("#,##0");
			return myFormatter.format(lNumber);
		} catch (NumberFormatException nfe) {
			Timber.w("NumberFormatException : " + nfe.getMessage());
			nfe.printStackTrace();
		}
		return "0";
	}


	@Nullable
	public static Long parseLongOrNull(String s) {
		if (s == null) {
			return null;
		}
		Long value;
		try {
			// Out-of-range input fails here too, so "9223372036854775808" yields null just as
			// "abc" does.
			value = Long.parseLong(s);
		} catch (NumberFormatException e) {
			value = null;
		}
		return value;
	}
}
