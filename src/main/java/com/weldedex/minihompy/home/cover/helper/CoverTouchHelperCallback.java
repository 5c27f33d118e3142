/*
 * Adapts RecyclerView's ItemTouchHelper to the cover item list. Drags in four directions are
 * reported to a CoverItemTouchHelperAdapter as position moves. View holders that implement
 * CoverItemTouchHelperViewHolder are told when a gesture starts and when it ends. Swipe handling
 * fades and slides the row and forwards its position for dismissal.
 */
package com.weldedex.minihompy.home.cover.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class CoverTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    private final CoverItemTouchHelperAdapter adapter;

    public CoverTouchHelperCallback(CoverItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 위, 아래, 좌, 우 네 방향으로 드래그할 수 있는 flag를 만들고 스와이프 flag는 두지 않습니다.
     *
     * @param recyclerView RecyclerView
     * @param viewHolder   현재 변경된 ViewHolder
     * @return 네 방향 드래그 flag
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        // Rows of different view types never trade places; returning false tells ItemTouchHelper
        // the move did not happen.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // 두 아이템의 위치를 실제로 변경합니다.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Forwards the swiped row's current adapter position; removing it from the data is left to
        // the adapter.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // 좌, 우 스와이프시 처리할 코드
            final float alpha = ALPHA_FULL - Math.abs(dX) /
                    (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // 드래그 시 처리할 코드
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The end of a gesture arrives as ACTION_STATE_IDLE, so only the start of a drag or swipe
        // marks the holder selected, and clearView does the reset.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof CoverItemTouchHelperViewHolder) {
                CoverItemTouchHelperViewHolder itemViewHolder =
                        (CoverItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The swipe branch of onChildDraw may have lowered alpha, and a reused row view would keep
        // it, so it is restored to full here.
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        if (viewHolder instanceof CoverItemTouchHelperViewHolder) {
            CoverItemTouchHelperViewHolder itemViewHolder =
                    (CoverItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Dragging starts on a long press of any row, so no explicit startDrag call is needed.
        return true;
    }
}
