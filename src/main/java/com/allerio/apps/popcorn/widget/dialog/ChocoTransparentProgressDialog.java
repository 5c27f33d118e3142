/*
 * Shows a dialog in the transparent progress style whose only content is a ProgressBar.
 * newInstance builds it, and the static show overloads fill in defaults, build it and display it.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pelridor.minihompy.R;

/**
 * 투명한 배경 위에 ProgressBar만 표시하는 다이얼로그
 */
public class ChocoTransparentProgressDialog extends Dialog {
    public ChocoTransparentProgressDialog(Context context) {
        super(context, R.style.choco_transparent_progress_dialog);
    }

    public static ChocoTransparentProgressDialog show(Context context) {
        return show(context, null, false);
    }

    public static ChocoTransparentProgressDialog show(Context context, CharSequence message) {
        return show(context, message, false);
    }

    /**
     * These shorter overloads default to not cancelable, with no cancel listener.
     */
    public static ChocoTransparentProgressDialog show(Context context, CharSequence message, boolean indeterminate) {
        return show(context, message, indeterminate, false, null);
    }

    public static ChocoTransparentProgressDialog show(Context context, CharSequence message, boolean indeterminate, boolean isCancelable) {
        return show(context, message, indeterminate, isCancelable, null);
    }

    /**
     * The message becomes the title only when it is non-null and non-empty, the cancel listener is
     * set only when given, and the ProgressBar is added at wrap-content size.
     */
    public static ChocoTransparentProgressDialog newInstance(Context context, CharSequence message, boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
        ChocoTransparentProgressDialog dialog = new ChocoTransparentProgressDialog(context);
        dialog.setCancelable(cancelable);
        if(null != message && message.length() > 0)
            dialog.setTitle(message);
        if(null != cancelListener)
            dialog.setOnCancelListener(cancelListener);
        dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * Returns the dialog already showing, so the caller can keep it and dismiss it later.
     */
    public static ChocoTransparentProgressDialog show(Context context, CharSequence message, boolean indeterminate, boolean cancelable, OnCancelListener cancelListener ) {
        ChocoTransparentProgressDialog dialog = newInstance(context, message, indeterminate, cancelable, cancelListener);
        dialog.show();
        return dialog;
    }
}
