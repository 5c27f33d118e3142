/*
 * Combines a popular movie section, a live section and a total count. Both sections have no
 * initial value and stay null until set, while totalCnt starts at 0.
 */
package com.allerio.apps.popcorn.model.more;

import java.io.Serializable;

public class MoreMovieLiveResultData implements Serializable{
	
	/**
	 * Serializable
	 */
	private static final long serialVersionUID = -637033945496951064L;
	private MoreMainSubData<MoreMovieItem> popularMovieList;
	private MoreMainSubData<MoreLiveItem> liveOnList;
	/**
	 * Set separately from the lists, so nothing here makes it equal to their sizes.
	 */
	private Integer totalCnt = 0;
	
	
	public Integer getTotalCnt() {
		return totalCnt;
	}
	public void setTotalCnt(Integer totalCnt) {
		this.totalCnt = totalCnt;
	}
	public MoreMainSubData<MoreMovieItem> getPopularMovieList() {
		return popularMovieList;
	}
	public void setPopularMovieList(MoreMainSubData<MoreMovieItem> popularMovieList) {
		this.popularMovieList = popularMovieList;
	}
	public MoreMainSubData<MoreLiveItem> getLiveOnList() {
		return liveOnList;
	}
	public void setLiveOnList(MoreMainSubData<MoreLiveItem> liveOnList) {
		this.liveOnList = liveOnList;
	}
}
