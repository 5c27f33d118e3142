/*
 * Video group made of a count and an ArrayList of MovItemType1. The count is set on its own and is
 * not derived from the list, so the two can differ. The list stays null until set.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.ArrayList;

/**
 * 초대/그룹 라이브 동영상 묶음.
 */
public class MovDataType1 extends BaseVo {

    private static final long serialVersionUID = 2316377377488765781L;

    private int count;
    private ArrayList<MovItemType1> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<MovItemType1> getList() {
        return list;
    }

    public void setList(ArrayList<MovItemType1> list) {
        this.list = list;
    }
}
