/*
 * Wraps a single followed channel item. The item is held by reference and is null until set, so
 * callers must check it before reading.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 팔로우한 채널 하나.
 */
public class FollowChannelData extends BaseVo {

    private static final long serialVersionUID = 2576134667695755379L;

    private FollowChannelListItem channel;

    public FollowChannelListItem getChannel() {
        return channel;
    }

    public void setChannel(FollowChannelListItem channel) {
        this.channel = channel;
    }
}
