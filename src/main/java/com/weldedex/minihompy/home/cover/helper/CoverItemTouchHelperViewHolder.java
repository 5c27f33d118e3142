package com.weldedex.minihompy.home.cover.helper;

/**
 * Interface notifying an item ViewHolder of relevant callbacks from {@link ItemTouchHelper.Callback}.
 *
 * @see ItemTouchHelper
 */
public interface CoverItemTouchHelperViewHolder {

    /**
     * Called when the {@link ItemTouchHelper} first registers an item as being moved or swiped.
     * Implementations should update the item view to indicate it's active state.
     */
    void onItemSelected();

    /**
     * Called when the {@link ItemTouchHelper} has completed the move or swipe, and the active item
     * state should be cleared.
     */
    void onItemClear();
}
