/*
 * Holds the payload of one chat push message as a plain serializable bean, with each value read
 * and written through its own getter and setter. It carries the room and sequence numbers, group
 * flags, the event kind, the data used for read counts, a thumbnail, and notify and block flags.
 * No method checks or changes a value.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms.chat;

import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatReadInfo;

import java.util.List;

public class PushMsgDataChat extends BaseVo{
	
	private static final long serialVersionUID = -6887699108122188833L;

	/**
	 * seq and room are primitive ints, so they read as 0 until set and can never be null.
	 */
	private int seq;
	private int room;
	
	/*메시지 수신자수*/
	private String userCnt;
	
	/**
	 * grpYN, notiYN and blockYN are plain strings, and no code here limits them to Y or N.
	 */
	private String grpYN;
	private String grpType;
	
	private String type;
	private String target;
	
	/*
	 * CHAT : 일반 채팅 메시지
	 * EXIT : 대화채널 퇴장
	 * DEL : 채팅 메시지 삭제
	 * 
	 * */
	private String eventType;

	
	/*읽음카운트 처리용*/

	private int bNo;
	
	
	/**
	 * Stays null until setReadCount is called, and the setter keeps the caller's list reference
	 * instead of copying it.
	 */
	private List<ConnChatReadInfo> readCount;
	
	private String thumbnail;
	
	/**
	 * Both flags start as null, because they have no initial value.
	 */
	private String notiYN;
	private String blockYN;
	
	
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public int getRoom() {
		return room;
	}
	public void setRoom(int room) {
		this.room = room;
	}
	public String getGrpYN() {
		return grpYN;
	}
	public void setGrpYN(String grpYN) {
		this.grpYN = grpYN;
	}
	public String getGrpType() {
		return grpType;
	}
	public void setGrpType(String grpType) {
		this.grpType = grpType;
	}
	public String getUserCnt() {
		return userCnt;
	}
	public void setUserCnt(String userCnt) {
		this.userCnt = userCnt;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public int getbNo() {
		return bNo;
	}
	public void setbNo(int bNo) {
		this.bNo = bNo;
	}
	public List<ConnChatReadInfo> getReadCount() {
		return readCount;
	}
	public void setReadCount(List<ConnChatReadInfo> readCount) {
		this.readCount = readCount;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getNotiYN() {
		return notiYN;
	}
	public void setNotiYN(String notiYN) {
		this.notiYN = notiYN;
	}
	public String getBlockYN() {
		return blockYN;
	}
	public void setBlockYN(String blockYN) {
		this.blockYN = blockYN;
	}
	
}
