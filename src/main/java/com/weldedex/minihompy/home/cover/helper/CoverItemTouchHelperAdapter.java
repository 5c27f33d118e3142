package com.weldedex.minihompy.home.cover.helper;

/**
 * Called by CoverTouchHelperCallback whenever a drag or swipe changes the list.
 */
public interface CoverItemTouchHelperAdapter {

    /**
     * 아이템의 자리가 변경될 때 호출되는 함수입니다.
     * @param fromPosition 현재 위치입니다.
     * @param toPosition 이동 할 위치입니다.
     * @return true if the item was moved to the new adapter position.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 아이템이 좌우로 스와이프 되어 사라질 때 호출되는 함수입니다.
     * @param position 스와이프되어 사라진 아이템의 위치입니다.
     */
    void onItemDismiss(int position);
}
