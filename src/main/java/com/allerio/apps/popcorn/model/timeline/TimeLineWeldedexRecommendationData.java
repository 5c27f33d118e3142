/*
 * Groups three independent lists on top of BaseVo: video items in recommandItemList, celeb items
 * in celebList and TimeLineWeldedexRecommendationTodayHistoryItem entries in notiList. Each setter
 * stores the list it is given and each getter returns that same list. An empty list and a null
 * field are therefore different states, and callers must tell them apart.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.List;

public class TimeLineWeldedexRecommendationData extends BaseVo{

	private List<TimeLineWeldedexRecommendationVideoItem> recommandItemList;
	private List<TimeLineWeldedexRecommendationCelebItem> celebList;
	private List<TimeLineWeldedexRecommendationTodayHistoryItem> notiList;
	
	
	public List<TimeLineWeldedexRecommendationVideoItem> getRecommandItemList() {
		return recommandItemList;
	}
	public void setRecommandItemList(
			List<TimeLineWeldedexRecommendationVideoItem> recommandItemList) {
		this.recommandItemList = recommandItemList;
	}
	public List<TimeLineWeldedexRecommendationCelebItem> getCelebList() {
		return celebList;
	}
	public void setCelebList(List<TimeLineWeldedexRecommendationCelebItem> celebList) {
		this.celebList = celebList;
	}
	public List<TimeLineWeldedexRecommendationTodayHistoryItem> getNotiList() {
		return notiList;
	}
	public void setNotiList(
			List<TimeLineWeldedexRecommendationTodayHistoryItem> notiList) {
		this.notiList = notiList;
	}
	
	
	

}
