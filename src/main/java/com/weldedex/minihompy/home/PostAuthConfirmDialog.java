/*
 * Wraps DescriptionConfirmDialog under this name and adds no behaviour of its own. The nested
 * listener type and the setter only narrow the type that callers pass in.
 */
package com.weldedex.minihompy.home;

import android.content.Context;

import com.weldedex.minihompy.home.DescriptionConfirmDialog;

/**
 * Asks who may see the selected posts: everyone (4), ilchon (1) or only the owner (0). The chosen value goes to
 * the listener when confirmed; the choice rows are those of DescriptionConfirmDialog.
 */
public class PostAuthConfirmDialog extends DescriptionConfirmDialog {

    /**
     * Declares no methods, so any implementation just fulfils the parent's contract.
     */
    public interface OnCommonDialogClickListener extends DescriptionConfirmDialog.OnCommonDialogClickListener {
    }

    public PostAuthConfirmDialog(Context context) {
        super(context);
    }

    /**
     * The setter hands the listener straight to the parent, which keeps and calls it.
     */
    public void setOnCommonDialogClickListener(OnCommonDialogClickListener listener) {
        super.setOnCommonDialogClickListener(listener);
    }
}
