/*
 * Plain data holder for one user's address sync state. All fields except lastContactId are
 * Strings, so times and markers are kept as text with no parsing or validation. It can be built
 * empty and filled by setters, or filled at once through the seven-argument constructor.
 */
package com.allerio.apps.popcorn.model.addr;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 사용자별 주소록 동기화 상태 (ADDRESS_SYNC 테이블의 한 줄).
 */
public class AddressSync extends BaseVo {

    private static final long serialVersionUID = 2043958905410794224L;

    private String userNo;
    private String isAll;
    private String syncTime;
    private String nextValue;
    private String endUpdateDt;
    private String lastSyncTime;
    /**
     * As an int, this is 0 rather than null when never set, so an unset value cannot be told apart
     * from a stored 0.
     */
    private int lastContactId;

    /**
     * Leaves every String field null and lastContactId at 0, for callers that fill fields through
     * setters.
     */
    public AddressSync() {
    }

    /**
     * Six String parameters come in a row before the int, so swapping two of them compiles without
     * error and stores values in the wrong fields.
     */
    public AddressSync(String userNo, String isAll, String syncTime, String nextValue, String endUpdateDt, String lastSyncTime, int lastContactId) {
        this.userNo = userNo;
        this.isAll = isAll;
        this.syncTime = syncTime;
        this.nextValue = nextValue;
        this.endUpdateDt = endUpdateDt;
        this.lastSyncTime = lastSyncTime;
        this.lastContactId = lastContactId;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getIsAll() {
        return isAll;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public String getNextValue() {
        return nextValue;
    }

    public void setNextValue(String nextValue) {
        this.nextValue = nextValue;
    }

    public String getEndUpdateDt() {
        return endUpdateDt;
    }

    public void setEndUpdateDt(String endUpdateDt) {
        this.endUpdateDt = endUpdateDt;
    }

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public int getLastContactId() {
        return lastContactId;
    }

    public void setLastContactId(int lastContactId) {
        this.lastContactId = lastContactId;
    }
}
