/*
 * Same fields as LiveMovieListData: the same-package PageInfo and an ArrayList of
 * LiveMovieListItem. Both are held by reference and stay null until set.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.ArrayList;

/**
 * 라이브 동영상 목록.
 */
public class LiveMovData extends BaseVo {

    private static final long serialVersionUID = 2742196765349163306L;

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
