/*
 * One page of live videos: the same-package PageInfo and an ArrayList of LiveMovieListItem. Both
 * are held by reference and stay null until set, so callers check them before reading.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.ArrayList;

/**
 * 라이브 동영상 목록 한 페이지.
 */
public class LiveMovieListData extends BaseVo {

    private static final long serialVersionUID = 2490146350752106137L;

    private PageInfo pageInfo;
    private ArrayList<LiveMovieListItem> list;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<LiveMovieListItem> getList() {
        return list;
    }

    public void setList(ArrayList<LiveMovieListItem> list) {
        this.list = list;
    }
}
