package com.weldedex.minihompy.home.cover.helper;

import android.support.v7.widget.RecyclerView;

/**
 * 드래그할 때 생기는 이벤트 리스너입니다.
 */
public interface OnCoverStartDragListener {
    /**
     * RecyclerView.ViewHolder의 드래그가 시작될 때 호출됩니다.
     * @param viewHolder 드래그된 ViewHolder
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
