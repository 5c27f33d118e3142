/*
 * Video group made of a count and an ArrayList of MovItemType2. The count is set on its own, so
 * nothing ties it to list.size(). The list stays null until set.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.ArrayList;

/**
 * 팔로우/메시지 동영상 묶음.
 */
public class MovDataType2 extends BaseVo {

    private static final long serialVersionUID = 1312439534684058433L;

    private int count;
    private ArrayList<MovItemType2> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<MovItemType2> getList() {
        return list;
    }

    public void setList(ArrayList<MovItemType2> list) {
        this.list = list;
    }
}
