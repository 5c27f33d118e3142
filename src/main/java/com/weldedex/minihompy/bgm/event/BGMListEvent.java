/*
 * Holds list request parameters: a list type, an artist id, a page size kept as a string and a
 * checked flag. Each constructor sets only its own fields, so isChecked otherwise stays false and
 * listType stays Normal.
 */
package com.weldedex.minihompy.bgm.event;

import com.weldedex.minihompy.bgm.BGMListAdapter;

public class BGMListEvent {
    public boolean isChecked = false;
    public String pageSize;
    public String artistId;
    public BGMListAdapter.LIST_TYPE listType = BGMListAdapter.LIST_TYPE.Normal;

    public BGMListEvent(BGMListAdapter.LIST_TYPE listType, String artistId, String pageSize) {
        this.listType = listType;
        this.artistId = artistId;
        this.pageSize = pageSize;
    }

    public BGMListEvent(BGMListAdapter.LIST_TYPE listType, boolean isChecked){
        this.listType = listType;
        this.isChecked = isChecked;
    }

    public BGMListEvent(boolean isChecked){
        this.isChecked = isChecked;
    }
}
