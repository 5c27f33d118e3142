/*
 * One participant row: id, room number and user number as ints, with an optional RoomUser
 * attached.
 */
package com.allerio.apps.popcorn.model.message;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 채팅방 참여자 한 명 (ROOM_JOIN_USERS). 조인 조회 때는 그 사용자의 ROOM_USER 정보도 담는다.
 */
public class RoomJoinUsers extends BaseVo {

    private static final long serialVersionUID = -7045416460851305532L;

    private int id;
    private int roomNo;
    /**
     * userNo is an int here, while PayableResult, UserNum and StoryDetailResultContentUser keep
     * user numbers as strings. Moving a value between them therefore needs parsing or formatting.
     */
    private int userNo;
    /**
     * roomUser is null unless set, so code that reads a plain row must check for null before using
     * it.
     */
    private RoomUser roomUser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public RoomUser getRoomUser() {
        return roomUser;
    }

    public void setRoomUser(RoomUser roomUser) {
        this.roomUser = roomUser;
    }
}
