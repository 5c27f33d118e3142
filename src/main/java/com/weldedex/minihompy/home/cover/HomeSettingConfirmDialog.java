/*
 * Wraps an AlertDialog that lists four fixed settings entries; show() builds a new dialog on each
 * call and passes the index of the tapped entry to the listener.
 */
package com.weldedex.minihompy.home.cover;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The settings menu of the old home: description background (0), cover image (1), background
 * music (2) and folder management (3). The chosen position goes to the listener.
 */
public class HomeSettingConfirmDialog {

    public interface OnDialogClickListener {
        void onOk(int position);
    }

    /**
     * The array index is the position passed to onOk, so reordering this array changes what
     * listeners receive.
     */
    private static final String[] MENU = {"글감 배경 설정", "배경 이미지 설정", "배경 음악 설정", "폴더 관리"};

    private final Context context;
    /**
     * Read at tap time, so it may be set after show().
     */
    private OnDialogClickListener listener;

    public HomeSettingConfirmDialog(Context context) {
        this.context = context;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(MENU, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes first; with no listener set, a tap only closes it.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onOk(which);
                        }
                    }
                })
                .show();
    }
}
