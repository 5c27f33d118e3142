/*
 * Holds a list of per-key settings, each pairing a key name with a boolean enable flag. The getter
 * returns the stored ArrayList itself, so changes made through it change this object.
 */
package com.allerio.apps.popcorn.model.scheme;

import java.util.ArrayList;

public class scheme_navi_key_property {

	ArrayList<scheme_navi_key_property_item> arrayProperties;

	public ArrayList<scheme_navi_key_property_item> getArrayProperties() {
		return arrayProperties;
	}

	public void setArrayProperties(ArrayList<scheme_navi_key_property_item> arrayProperties) {
		this.arrayProperties = arrayProperties;
	}

	/**
	 * A non-static inner class, so an item can only be created through an enclosing
	 * scheme_navi_key_property instance; its constants hold the names close, backward and forward
	 * and the text false.
	 */
	public class scheme_navi_key_property_item {
		public static final String KEY_NAME_CLOSE = "close";
		public static final String KEY_NAME_BACKWARD = "backward";
		public static final String KEY_NAME_FORWARD = "forward";

		public static final String ENABLE_FALSE = "false";
		
		String key_name;
		boolean enable;

		public String getKey_name() {
			return key_name;
		}

		public void setKey_name(String key_name) {
			this.key_name = key_name;
		}

		public boolean isEnable() {
			return enable;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}
	}
}
