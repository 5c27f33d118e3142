/*
 * Groups six MoreMainSubData sections for the main "more" screen: one section of movie items, two
 * of avatar items and three of live items. Each section is created as a new instance during
 * construction, so callers can read any section without a null check. A setter replaces the whole
 * instance and can store null.
 */
package com.allerio.apps.popcorn.model.more;

import java.io.Serializable;

public class MoreMainResultData implements Serializable{

	/**
	 * Serializable
	 */
	private static final long serialVersionUID = 6953783915974313625L;
	
	/**
	 * The field type parameters fix which item class each section holds, so putting a live item in
	 * an avatar section fails to compile.
	 */
	private MoreMainSubData<MoreMovieItem> movieInfoList = new MoreMainSubData<MoreMovieItem>();
	private MoreMainSubData<MoreAvatarItem> popularAvatList = new MoreMainSubData<MoreAvatarItem>();
	private MoreMainSubData<MoreAvatarItem> recentAvatList = new MoreMainSubData<MoreAvatarItem>();
	/**
	 * The three live sections share the MoreLiveItem type. Callers tell them apart only by the
	 * field they use.
	 */
	private MoreMainSubData<MoreLiveItem> liveOnList = new MoreMainSubData<MoreLiveItem>();
	private MoreMainSubData<MoreLiveItem> recentLiveList = new MoreMainSubData<MoreLiveItem>();
	private MoreMainSubData<MoreLiveItem> recentLiveListEvent = new MoreMainSubData<MoreLiveItem>();
	
	public MoreMainSubData<MoreMovieItem> getMovieInfoList() {
		return movieInfoList;
	}
	public void setMovieInfoList(MoreMainSubData<MoreMovieItem> movieInfoList) {
		this.movieInfoList = movieInfoList;
	}
	public MoreMainSubData<MoreAvatarItem> getPopularAvatList() {
		return popularAvatList;
	}
	public void setPopularAvatList(MoreMainSubData<MoreAvatarItem> popularAvatList) {
		this.popularAvatList = popularAvatList;
	}
	public MoreMainSubData<MoreAvatarItem> getRecentAvatList() {
		return recentAvatList;
	}
	public void setRecentAvatList(MoreMainSubData<MoreAvatarItem> recentAvatList) {
		this.recentAvatList = recentAvatList;
	}
	public MoreMainSubData<MoreLiveItem> getLiveOnList() {
		return liveOnList;
	}
	public void setLiveOnList(MoreMainSubData<MoreLiveItem> liveOnList) {
		this.liveOnList = liveOnList;
	}
	public MoreMainSubData<MoreLiveItem> getRecentLiveList() {
		return recentLiveList;
	}
	public void setRecentLiveList(MoreMainSubData<MoreLiveItem> recentLiveList) {
		this.recentLiveList = recentLiveList;
	}
	public MoreMainSubData<MoreLiveItem> getRecentLiveListEvent() {
		return recentLiveListEvent;
	}
	public void setRecentLiveListEvent(MoreMainSubData<MoreLiveItem> recentLiveListEvent) {
		this.recentLiveListEvent = recentLiveListEvent;
	}
	
}
