package com.weldedex.minihompy.write.dragHelper;

/**
 * 아이템의 이동이 있을 때 어댑터로부터 받는 콜백을 정의합니다.
 */
public interface ItemTouchHelperAdapter {
    /**
     * 아이템의 이동이 있을 경우 첫번째 뷰홀더의 아답터 포지션과 두번째 뷰 홀더의 아답터 포지션의 값이 전달됩니다.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 아이템 사이를 스와이프 할 경우 콜백이 호출됩니다.
     */
    void onItemDismiss(int position);
}
