/*
 * Serializable record of one mention link: the start and end character offsets of a span in the
 * stored post text and the URL it points to. GoodnReplyGoodInfoList fills a list of these from a
 * builder's spans and rebuilds clickable spans from them.
 */
package com.allerio.apps.popcorn.model.reply;

import java.io.Serializable;

public class MentionUserSpanInfo implements Serializable{
	
	
	int spanStartIndex;
	int spanEndIndex;
	String mURL;
	
	public MentionUserSpanInfo(int startIndex, int endIndex, String URL){
		this.spanStartIndex = startIndex;
		this.spanEndIndex = endIndex;
		this.mURL = URL;
	}
	
	public String getURL() {
		return mURL;
	}
	public void setURL(String mURL) {
		this.mURL = mURL;
	}
	public int getSpanEndIndex() {
		return spanEndIndex;
	}
	public void setSpanEndIndex(int spanEndIndex) {
		this.spanEndIndex = spanEndIndex;
	}
	public int getSpanStartIndex() {
		return spanStartIndex;
	}
	public void setSpanStartIndex(int spanStartIndex) {
		this.spanStartIndex = spanStartIndex;
	}
}
