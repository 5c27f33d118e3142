/*
 * Holds one notice entry as a type code plus five strings, all stored as raw text. Instances come
 * either from the no-argument constructor and setters or from the six-argument constructor.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class TimeLineWeldedexRecommendationTodayHistoryItem extends BaseVo {

	/**
	 * These are two code values for the type field that callers can read. Neither the setter nor
	 * the constructor checks type against them.
	 */
	public static final String TYPE_TODAY_HISTORY = "H";
	public static final String TYPE_BIRTHDAY = "B";

	// 타입
	private String type;
	//이미지 URL
	private String profileThumbnail;
	//날짜 ( XXXX-XX-XX) 
	private String date;
	//말풍선 텍스트
	private String count;
	//닉네임 
	private String name;
	//weldedex homedId 
	private String homdId;

	public TimeLineWeldedexRecommendationTodayHistoryItem() {
		
	}
	
	/**
	 * Assigns the arguments in declaration order, with type first and homdId last. All six are
	 * strings, so swapped arguments still compile but land in the wrong fields.
	 */
	public TimeLineWeldedexRecommendationTodayHistoryItem(String type,
			String profileThumbnail, String date, String count,
			String name, String homdId) {
		super();
		this.type = type;
		this.profileThumbnail = profileThumbnail;
		this.date = date;
		this.count = count;
		this.name = name;
		this.homdId = homdId;
	}


	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getprofileThumbnail() {
		return profileThumbnail;
	}

	public void setprofileThumbnail(String profileThumbnail) {
		this.profileThumbnail = profileThumbnail;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getHomdId() {
		return homdId;
	}

	public void setHomdId(String homdId) {
		this.homdId = homdId;
	}

}
