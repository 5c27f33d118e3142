/*
 * Holds a single like count as a serializable value object, with a getter and a setter.
 */
package com.allerio.apps.popcorn.command.live;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 방송의 좋아요 수.
 */
public class LiveLikeCountResultData extends BaseVo {

    private static final long serialVersionUID = 3820946187420311758L;

    private int likeCount;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
