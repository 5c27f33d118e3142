package com.weldedex.minihompy.write.dragHelper;

import android.support.v7.widget.RecyclerView;

/**
 * Callback through which a view holder asks the item touch helper to start a swipe; the callback
 * turns off automatic swiping.
 */
public interface OnStartSwipeListener {
    /**
     * 아이템 헬퍼가 해당 아이템 뷰홀더로부터 스와이핑을 시작해야할 경우 호출됩니다.
     * 일반적으로 해당 아이템의 터치 리스너가 특정 사용자 엑션, 예를들어 손가락의 탭, 을 받을 때 발생합니다.
     */
    void onStartSwipe(RecyclerView.ViewHolder viewHolder);
}
