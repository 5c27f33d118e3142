/*
 * Static helpers that convert between booleans and the "Y"/"N" strings used as block flags. They
 * can also flip a flag, or find the block flag for a notice class code in a CodeValue list.
 */
package com.allerio.apps.popcorn.ui.notification.setting;

import com.allerio.apps.popcorn.model.notification.setting.CodeValue;

import java.util.ArrayList;

public class CheckNotiCode {
	/**
	 * The check ignores case, so only "Y" or "y" gives true; empty or other text gives false, and
	 * null throws.
	 */
	public static boolean convertBoolFromString(String toboolCode) {
		if ( toboolCode.equalsIgnoreCase("Y") ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Anything other than N gives N, so an unexpected value such as "" becomes "N" rather than
	 * "Y".
	 */
	public static String notStringFromString(String nameCode) {
		String str = "";
		if ( nameCode.equalsIgnoreCase("N") ) {
			str = "Y";
		} else {
			str = "N";
		}
		return str;
	}
	
	/**
	 * Returns blockYn of the first entry whose code matches, ignoring case, or null when none
	 * match or the list is empty.
	 */
	public static String getValueFromCode(ArrayList<CodeValue> codeValue, String noticeCode) {
		String value = null;
		for ( CodeValue codeVal : codeValue ) {
			if ( codeVal.getNoticeClassCode().equalsIgnoreCase(noticeCode) ) {
				value = codeVal.getBlockYn();
				break;
			}
		}
		return value;
	}
	
	public static String convertStringFromBool(boolean toStringCode) {
		if ( toStringCode ) {
			return "Y";
		} else {
			return "N";
		}
	}
}
