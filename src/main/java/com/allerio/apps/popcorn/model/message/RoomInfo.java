/*
 * Holds one chat room's summary: its number and name, thumbnail, group, live and face-chat flags,
 * details of the last message, unread count and nickname data. Every field sits behind plain
 * getters and setters. setNotNull fills the core room values in one call, and setNicknames keeps a
 * comma-separated nickname string and its split array in step. The flags are boxed Booleans, and
 * every one of them except blockYN, which starts as false, reads as null until it is set.
 */
package com.allerio.apps.popcorn.model.message;

import com.allerio.apps.popcorn.model.common.BaseVo;

import org.apache.commons.lang.StringUtils;

/**
 * 채팅방별 정보
 */
public class RoomInfo extends BaseVo {
    private static final long serialVersionUID = -5425427207407462725L;

    /**
     * Used by setNicknames to split the nickname list. String.split reads it as a regular
     * expression, and for a comma that matches a literal comma.
     */
    private final static String NICKNAMES_SEPARATOR = ",";
    /**
     * Primitive flag, so it is false until setExitExpaned(true) is called; setNotNull does not
     * touch it.
     */
    private boolean exitExpaned;

    private Boolean blockYN = false;

    /**
     * 방고유번호
     */
    private int roomNo;
    /**
     * 방이름
     */
    private String roomName = "";
    //룸 대표이미지

    private String roomThumbnail;
    //그룹톡 여부
    private Boolean groupYN;
    // 채팅방 유저수
    private int countUser;
    //생방송 방송번호
    private String broadcastNo;
    // 생방송 여부
    private Boolean isLive;
    // 페이스챗 여부
    private Boolean isFaceChat;
    //마지막메세지
    private String lastMsg;
    //마지막메세지업데이트시간
    private long lastUpdateDt;
    //신규메세지여부
    private Boolean isNewMsg;

    // ROOM_ID
    private int id;

    /**
     * The last-message fields are set one by one; setNotNull leaves them unchanged.
     */
    private String lastMsgType;

    private int lastMsgSid;
    /**
     * 닉네임 목록
     */
    private String nicknames;
    /**
     * 닉네임 배열
     */
    private String[] nicknamesArray;

    private String lastMsgNickname;

    private Boolean isPublic;

    private String broadcastUserNickname;

    private String broadcastUserThumbnail;

    private int unreadCount;

    private Boolean notiYN;


    /**
     * Sets the eight core room values in one call. The broadcast, last-message, nickname, id,
     * unread, notification and block fields keep their old values. A null roomName passed here
     * replaces the "" default.
     */
    public void setNotNull(int roomNo, String roomName, String roomThumbnail, Boolean groupYN, int countUser, Boolean isLive, Boolean isFaceChat, Boolean isNewMsg) {
        setRoomNo(roomNo);
        setRoomName(roomName);
        setRoomThumbnail(roomThumbnail);
        setGroupYN(groupYN);
        setCountUser(countUser);
        setIsLive(isLive);
        setIsFaceChat(isFaceChat);
        setIsNewMsg(isNewMsg);
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomThumbnail() {
        return roomThumbnail;
    }

    public void setRoomThumbnail(String roomThumbnail) {
        this.roomThumbnail = roomThumbnail;
    }

    public Boolean getGroupYN() {
        return groupYN;
    }

    public void setGroupYN(Boolean groupYN) {
        this.groupYN = groupYN;
    }

    public int getCountUser() {
        return countUser;
    }

    public void setCountUser(int countUser) {
        this.countUser = countUser;
    }

    public String getBroadcastNo() {
        return broadcastNo;
    }

    public void setBroadcastNo(String broadcastNo) {
        this.broadcastNo = broadcastNo;
    }

    public Boolean getIsLive() {
        return isLive;
    }

    public void setIsLive(Boolean isLive) {
        this.isLive = isLive;
    }

    public Boolean getIsFaceChat() {
        return isFaceChat;
    }

    public void setIsFaceChat(Boolean isFaceChat) {
        this.isFaceChat = isFaceChat;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public long getLastUpdateDt() {
        return lastUpdateDt;
    }

    public void setLastUpdateDt(long lastUpdateDt) {
        this.lastUpdateDt = lastUpdateDt;
    }

    public Boolean getIsNewMsg() {
        return isNewMsg;
    }

    public void setIsNewMsg(Boolean isNewMsg) {
        this.isNewMsg = isNewMsg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLastMsgSid() {
        return lastMsgSid;
    }

    public void setLastMsgSid(int lastMsgSid) {
        this.lastMsgSid = lastMsgSid;
    }

    public String getNicknames() {
        return nicknames;
    }

    public void setNicknames(String nicknames) {
        this.nicknames = nicknames;
        // The array is rebuilt only for non-empty input. A null or "" value stores the string but
        // leaves nicknamesArray as it was, which on a new instance is null. For example, "a,b,,c"
        // splits into four entries including an empty one, while "a,b," splits into just "a" and
        // "b" because split drops trailing empty strings.
        if (StringUtils.isNotEmpty(nicknames)) {
            setNicknamesArray(nicknames.split(NICKNAMES_SEPARATOR));
        }
    }

    public String[] getNicknamesArray() {
        return nicknamesArray;
    }

    /**
     * Setting the array directly does not update nicknames, so the two can disagree afterwards.
     */
    public void setNicknamesArray(String[] nicknamesArray) {
        this.nicknamesArray = nicknamesArray;
    }

    public String getLastMsgType() {
        return lastMsgType;
    }

    public void setLastMsgType(String lastMsgType) {
        this.lastMsgType = lastMsgType;
    }

    public String getLastMsgNickname() {
        return lastMsgNickname;
    }

    public void setLastMsgNickname(String lastMsgNickname) {
        this.lastMsgNickname = lastMsgNickname;
    }

    public Boolean getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    public String getBroadcastUserNickname() {
        return broadcastUserNickname;
    }

    public void setBroadcastUserNickname(String broadcastUserNickname) {
        this.broadcastUserNickname = broadcastUserNickname;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getBroadcastUserThumbnail() {
        return broadcastUserThumbnail;
    }

    public void setBroadcastUserThumbnail(String broadcastUserThumbnail) {
        this.broadcastUserThumbnail = broadcastUserThumbnail;
    }

    public Boolean getNotiYN() {
        return notiYN;
    }

    public void setNotiYN(Boolean notiYN) {
        this.notiYN = notiYN;
    }

    public boolean isExitExpaned() {
        return exitExpaned;
    }

    public void setExitExpaned(boolean exitExpaned) {
        this.exitExpaned = exitExpaned;
    }

    public Boolean getBlockYN() {
        return blockYN;
    }

    public void setBlockYN(Boolean blockYN) {
        this.blockYN = blockYN;
    }
}
