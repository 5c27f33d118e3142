package com.allerio.apps.popcorn.widget.dialog;

import android.view.View;

import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

/**
 * Forwards the click only when the builder's minimum selection is met; otherwise shows a toast.
 */
class MinimumSelectionClickListener extends CustomDialogBuilder.OnCustomClickListener{

    final CustomDialogBuilder builder;
    final View.OnClickListener listener;

    /**
     * The builder is the enclosing instance that the inner OnCustomClickListener superclass needs.
     */
    MinimumSelectionClickListener(CustomDialogBuilder builder, View.OnClickListener listener) {
        builder.super();
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onCustomClick(View v) {
        // A null listener makes every click a no-op, with no toast either.
        if (listener != null) {
            // Below the minimum, the toast shows builder.allowMinimumCount instead of forwarding.
            if (builder.hasMinimumSelection()) {
                listener.onClick(v);
            } else {
                // show warning if the minimum count is not reached
                ToastManager.showCardToast(builder.context,
                        String.format(builder.context.getString(R.string.str_select_minimum_count), builder.allowMinimumCount));
            }
        }
    }
}
