/*
 * One page of videos inside a folder: the same-package PageInfo and an ArrayList of items. Both
 * are held by reference and stay null until set, so callers check them before reading.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.ArrayList;

/**
 * 폴더 안 동영상 목록 한 페이지.
 */
public class MovieMovieListData extends BaseVo {

    private static final long serialVersionUID = 3214324454994053926L;

    private PageInfo pageInfo;
    private ArrayList<MovieMovieListItem> list;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<MovieMovieListItem> getList() {
        return list;
    }

    public void setList(ArrayList<MovieMovieListItem> list) {
        this.list = list;
    }
}
