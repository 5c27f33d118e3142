/*
 * Response to stopping a broadcast: the broadcast number plus watch and like counts. All three are
 * kept as strings. A caller must parse the counts before doing any arithmetic and must handle null
 * or non-numeric values.
 */
package com.allerio.apps.popcorn.model.live;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 방송 종료 응답.
 */
public class BroadCastStopResultData extends BaseVo {

    private static final long serialVersionUID = 1439855418870816079L;

    private String broadcastNo;
    private String watchCount;
    private String likeCount;

    public String getBroadcastNo() {
        return broadcastNo;
    }

    public void setBroadcastNo(String broadcastNo) {
        this.broadcastNo = broadcastNo;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
