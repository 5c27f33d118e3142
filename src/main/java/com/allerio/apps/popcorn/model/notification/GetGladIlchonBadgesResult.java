/*
 * Wraps one badge count as an int, which reads 0 until setCount is called because Java
 * zero-initialises int fields.
 */
package com.allerio.apps.popcorn.model.notification;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 새 소식(일촌) 배지 수.
 */
public class GetGladIlchonBadgesResult extends BaseVo {

    private static final long serialVersionUID = 3973744645132986658L;

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
