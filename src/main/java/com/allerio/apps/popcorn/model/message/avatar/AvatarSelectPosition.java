/*
 * Records a selection as three ints (category, page and position), written together by setValue;
 * each starts at -1, so every getter returns -1 until the first call.
 */
package com.allerio.apps.popcorn.model.message.avatar;

public class AvatarSelectPosition {

    private int selectCategoryNo        = -1;
    private int selectPagePosition      = -1;
    private int selectPosition          = -1;

    public void setValue(int category, int page, int position) {

        this.selectCategoryNo = category;
        this.selectPagePosition = page;
        this.selectPosition = position;
    }

    public int getSelectCategoryNo() {
        return selectCategoryNo;
    }

    public int getSelectPagePosition() {
        return selectPagePosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

}
