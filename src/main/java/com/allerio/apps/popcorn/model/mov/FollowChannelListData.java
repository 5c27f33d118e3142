/*
 * One page of followed channels: the same-package PageInfo subclass and an ArrayList of items.
 * Both are held by reference and stay null until set, so paging and item reads must check for
 * null.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.ArrayList;

/**
 * 팔로우한 채널 목록 한 페이지.
 */
public class FollowChannelListData extends BaseVo {

    private static final long serialVersionUID = 7454779749756897326L;

    private PageInfo pageInfo;
    private ArrayList<FollowChannelListItem> list;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<FollowChannelListItem> getList() {
        return list;
    }

    public void setList(ArrayList<FollowChannelListItem> list) {
        this.list = list;
    }
}
