/*
 * Serializable record of one timeline entry's edited state: identifiers, deleted and liked flags,
 * good and reply counts, a position, and two lists of GoodnReplyGoodInfoList. Scalar setters
 * overwrite their field. The two list setters instead add to lists this object creates on first
 * use, so the number and order of set calls decide the list contents.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimeLineEditData implements Serializable{
	
	private static final long serialVersionUID = -7367027568812887292L;
	
	private String contentID;
	private int contentNo;
	private boolean isDelete;
	private int goodCount;
	private int replyCount;
	private int position;
	private boolean liked;
	private ArrayList<GoodnReplyGoodInfoList> likeArray;
	private ArrayList<GoodnReplyGoodInfoList> replyArray;
	
	
	public List<GoodnReplyGoodInfoList> getReplyArray() {
		return replyArray;
	}
	/**
	 * Appends rather than replaces: the first call creates the internal list and later calls add
	 * to its end, so calls with 3 and then 2 items leave 5. A null argument makes addAll throw
	 * NullPointerException.
	 */
	public void setReplyArray(List<GoodnReplyGoodInfoList> replyArray) {
		if( this.replyArray == null )
			this.replyArray = new ArrayList<GoodnReplyGoodInfoList>();
		this.replyArray.addAll(replyArray);
	}
	public List<GoodnReplyGoodInfoList> getLikeArray() {
		return likeArray;
	}
	/**
	 * Follows the same add-on-set rule as setReplyArray, applied to likeArray. getLikeArray
	 * returns this internal list itself, not a copy.
	 */
	public void setLikeArray(List<GoodnReplyGoodInfoList> likeArray) {
		if( this.likeArray == null )
			this.likeArray = new ArrayList<GoodnReplyGoodInfoList>();
		this.likeArray.addAll(likeArray);
	}
	public int getContentNo() {
		return contentNo;
	}
	public void setContentNo(int contentNo) {
		this.contentNo = contentNo;
	}
	public boolean isDelete() {
		return isDelete;
	}
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
	public int getGoodCount() {
		return goodCount;
	}
	public void setGoodCount(int goodCount) {
		this.goodCount = goodCount;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public boolean isLiked() {
		return liked;
	}
	public void setLiked(boolean liked) {
		this.liked = liked;
	}
	public String getContentID() {
		return contentID;
	}
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}
	
	
}
