/*
 * One page of channels: paging info and the items in a concrete ArrayList held by reference.
 * PageInfo here resolves to the subclass in the same package, not the common one.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.ArrayList;

/**
 * 채널 목록 한 페이지.
 */
public class ChannelListData extends BaseVo {

    private static final long serialVersionUID = 8475885910330928853L;

    private PageInfo pageInfo;
    private ArrayList<ChannelListItem> channelList;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<ChannelListItem> getChannelList() {
        return channelList;
    }

    public void setChannelList(ArrayList<ChannelListItem> channelList) {
        this.channelList = channelList;
    }
}
