/*
 * Holds the short URL result; the field is package-private, so classes in this package can also
 * read or set it directly without the accessors.
 */
package com.allerio.apps.popcorn.model.hompy;

public class HompyCopyUrlContentResultData {
	String shortUrl;

	public String getShortUrl() {
		return shortUrl;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}
}
