/*
 * Record of when one room's participant list was last fetched. The id and room number are ints,
 * and the time is a long.
 */
package com.allerio.apps.popcorn.model.message;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 채팅방 참여자 목록을 서버에서 마지막으로 받은 시각 (LAST_USER_UPDATE_TIME_MSG).
 */
public class LastUserUpdateTime extends BaseVo {

    private static final long serialVersionUID = 5921877364520036148L;

    private int id;
    private int roomNo;
    /**
     * updateTime defaults to 0 until set. Callers cannot tell an unset value from a stored 0, and
     * no unit is fixed by this class.
     */
    private long updateTime;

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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
