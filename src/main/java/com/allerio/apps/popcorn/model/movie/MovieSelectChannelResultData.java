/*
 * Pairs a list of MovieSelectChannel rows with a PageInfo, both created at construction, so
 * neither getter returns null until a setter stores null.
 */
package com.allerio.apps.popcorn.model.movie;

import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.common.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class MovieSelectChannelResultData extends BaseVo {
    private static final long serialVersionUID = 5718334964528612670L;

    /**
     * The getter returns this same list, not a copy, so a caller who adds to or clears it changes
     * this object's contents directly.
     */
    private List<MovieSelectChannel> channelList = new ArrayList<MovieSelectChannel>();

    private PageInfo pageInfo = new PageInfo();

    public List<MovieSelectChannel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<MovieSelectChannel> channelList) {
        this.channelList = channelList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

}
