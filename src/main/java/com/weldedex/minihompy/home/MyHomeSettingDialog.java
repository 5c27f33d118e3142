/*
 * Builds the owner's home settings menu as a plain AlertDialog list. The labels and their codes
 * are collected into two parallel lists at show time. Each open/close entry is chosen from the
 * current WatchSubject values in viewData. The listener then gets the code behind the tapped row,
 * not the row index.
 */
package com.weldedex.minihompy.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy9.common.util.rx.WatchSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings menu of the own home. Each entry reports its code to the listener: 0 home quote,
 * 1 cover, 2 background music, 3 folders; the open/close switches report 4/5 (ilchon), 6/7
 * (mini room) and 8/9 (guest book), the even code when the part is open now (close it), the odd
 * one when it is closed (open it). The mini room switch is left out while the home has no room.
 */
public class MyHomeSettingDialog {

    public interface SettingDialogInterface {
        void selectMenu(int which);
    }

    private final Context context;
    private final MinihompyViewData viewData;
    /**
     * When true, the mini room row is not added at all.
     */
    private final boolean miniRoomEmpty;
    private SettingDialogInterface listener;

    public MyHomeSettingDialog(Context context, MinihompyViewData viewData, boolean miniRoomEmpty) {
        this.context = context;
        this.viewData = viewData;
        this.miniRoomEmpty = miniRoomEmpty;
    }

    public void setDialogClickListener(SettingDialogInterface listener) {
        this.listener = listener;
    }

    /**
     * A missing flag or a null value counts as closed, so the menu then offers to open that part.
     */
    private static boolean isOpen(WatchSubject<Boolean> flag) {
        return flag != null && Boolean.TRUE.equals(flag.getValue());
    }

    public void show() {
        final List<String> labels = new ArrayList<>();
        // The codes are kept beside the labels because row positions shift when the mini room row
        // is left out. For example, without it the guest book is row 5 (0-based), but codes.get(5)
        // still yields 8 or 9.
        final List<Integer> codes = new ArrayList<>();
        labels.add("홈 문구 설정");
        codes.add(0);
        labels.add("홈 커버 꾸미기");
        codes.add(1);
        labels.add("배경 음악 설정");
        codes.add(2);
        labels.add("폴더 관리");
        codes.add(3);
        boolean ilchonOpen = isOpen(viewData.isIlChonOpen);
        labels.add(ilchonOpen ? "일촌 비공개" : "일촌 공개");
        codes.add(ilchonOpen ? 4 : 5);
        if (!miniRoomEmpty) {
            boolean roomOpen = isOpen(viewData.isMiniRoomOpen);
            labels.add(roomOpen ? "미니룸 비공개" : "미니룸 공개");
            codes.add(roomOpen ? 6 : 7);
        }
        boolean guestBookOpen = isOpen(viewData.isGuestBookOpen);
        labels.add(guestBookOpen ? "방명록 비공개" : "방명록 공개");
        codes.add(guestBookOpen ? 8 : 9);

        new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the listener runs, so the listener can open
                        // another dialog right away.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.selectMenu(codes.get(which));
                        }
                    }
                })
                .show();
    }
}
