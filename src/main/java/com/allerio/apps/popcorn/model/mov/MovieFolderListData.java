/*
 * One page of video folders: the same-package PageInfo subclass and an ArrayList of folder items.
 * Both are held by reference and stay null until set, so callers check them before reading.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.ArrayList;

/**
 * 동영상 폴더 목록 한 페이지.
 */
public class MovieFolderListData extends BaseVo {

    private static final long serialVersionUID = 5206878245750796976L;

    private PageInfo pageInfo;
    private ArrayList<MovieFolderListItem> list;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<MovieFolderListItem> getList() {
        return list;
    }

    public void setList(ArrayList<MovieFolderListItem> list) {
        this.list = list;
    }
}
