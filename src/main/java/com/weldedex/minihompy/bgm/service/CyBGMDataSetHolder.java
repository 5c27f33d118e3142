/*
 * Keeps objects in a static concurrent map under random UUID keys. putDataHolder stores an object
 * and returns its key, or an empty key for null; popDataHolder returns the object and removes it,
 * so each key works only once.
 */
package com.weldedex.minihompy.bgm.service;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CyBGMDataSetHolder {

	private static Map<String, Object> dataHolders = new ConcurrentHashMap<String, Object>();

	public static String putDataHolder(Object obj) {

		if ( obj == null )
			return "";

		String hashCode = UUID.randomUUID().toString();

		dataHolders.put(hashCode, obj);

		return hashCode;

	}

	public static Object popDataHolder(String hashCode) {

		if ( hashCode == null || hashCode == "" )
			return null;

		Object obj = dataHolders.get(hashCode);
		dataHolders.remove(hashCode);

		return obj;

	}

}
