package com.weldedex.minihompy.write.dragHelper;

/**
 * 드래그 앤 드랍, 스와이프 등에 의해 수정된 아이템뷰의 시각적인 변경을 위해 사용합니다.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * 아이템이 선택될 때 호출됩니다.
     */
    void onItemSelected();


    /**
     * 아이템의 선택이 해제될 때 호출됩니다.
     */
    void onItemClear();
}
