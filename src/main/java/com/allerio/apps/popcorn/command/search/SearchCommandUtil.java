/*
 * Enums for search type, result filter and sort order, which the search commands map to request
 * parameters.
 */
package com.allerio.apps.popcorn.command.search;

public class SearchCommandUtil {
	public static enum SearchFilter {
		MOVIE, LIVE, AVATAR, IMAGE, NICK_NAME
	}
	public static enum SearchOrder {
		ACCURACY, LATEST
	}
	public static enum SearchType {
		ALL, TAG, NICK_NAME
	}
}
