/*
 * Video group for a folder: a count and an ArrayList of items. The count is set separately from
 * the list, so nothing ties it to list.size(). The list stays null until set.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.ArrayList;

/**
 * 폴더의 동영상 묶음.
 */
public class FolderMovDataType extends BaseVo {

    private static final long serialVersionUID = 3476318140015034028L;

    private int count;
    private ArrayList<FolderMovItemType> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<FolderMovItemType> getList() {
        return list;
    }

    public void setList(ArrayList<FolderMovItemType> list) {
        this.list = list;
    }
}
