/*
 * Full-screen host for the photo viewer fragment, with the action bar hidden. The static start
 * helpers each launch it with one of three extras, "paraChatInfo" with room and message ids,
 * "contentNo" or "thumnailUrl", and the fragment reads these to decide what to show. Permission
 * results delivered to the base activity are passed on to the fragment through
 * mOnPermissionResultListener.
 */
package com.allerio.apps.popcorn.widget.photoview.blocker.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allerio.apps.popcorn.model.common.chat.ParaChatInfo;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.pelridor.minihompy.R;

public class ChocoPhotoViewerFActivity extends BaseChocoFragmentActivity {

    ChocoPhotoViewerFragment photoViewerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choco_photoviewer_fragment);
        // The fragment is declared in the choco_photoviewer_fragment layout, so it already exists
        // once setContentView returns.
        photoViewerFragment = (ChocoPhotoViewerFragment) getSupportFragmentManager().findFragmentById(R.id.photo_viewer_fragment);
        setActionBarVisible(false);

        // The null check covers a layout that lacks the fragment; only the request code is passed
        // on, and the fragment checks the grant itself.
        mOnPermissionResultListener = new OnPermissionResultListener() {
            @Override
            public void onPermissionResult(int requestCode) {
                if (photoViewerFragment != null) {
                    photoViewerFragment.permissionResult(requestCode);
                }
            }
        };
    }

    /**
     * With no extras the fragment's loadContent matches no branch and finishes the activity
     * straight away.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ChocoPhotoViewerFActivity.class);
        context.startActivity(starter);
    }

    /**
     * The fragment loads every image message in roomNo and opens the pager on the one whose id
     * equals msgSid.
     */
    public static void start(Context context, int roomNo, int msgSid) {
        Intent starter = new Intent(context, ChocoPhotoViewerFActivity.class);
        ParaChatInfo paraChatInfo = new ParaChatInfo();
        paraChatInfo.setRoomNo(roomNo);
        paraChatInfo.setMsgSid(msgSid);
        starter.putExtra("paraChatInfo", paraChatInfo);
        context.startActivity(starter);
    }

    public static void start(Context context, String contentNo) {
        Intent starter = new Intent(context, ChocoPhotoViewerFActivity.class);
        starter.putExtra("contentNo", contentNo);
        context.startActivity(starter);
    }

    public static void startByThumnailUrl(Context context, String thumnailUrl) {
        Intent starter = new Intent(context, ChocoPhotoViewerFActivity.class);
        starter.putExtra("thumnailUrl", thumnailUrl);
        context.startActivity(starter);
    }
}
