/*
 * Hosts PhotoVideoFragment, which it finds by id after setting the layout, then configures the
 * action bar and asks for the upload permission with request code 10. Permission results, OK taps
 * and activity results are all passed on to the fragment, which does the actual work.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.pelridor.minihompy.R;

public class PhotoVideoFActivity extends BaseChocoFragmentActivity {

    public static void start(Context context) {
        Intent i = new Intent(context, PhotoVideoFActivity.class);
        context.startActivity(i);
    }

    /**
     * Same as start(Context), but it puts the given value in the "widgetseq" extra.
     */
    public static void start(Context context, String widgetseq) {
        Intent i = new Intent(context, PhotoVideoFActivity.class);
        i.putExtra("widgetseq", widgetseq);
        context.startActivity(i);
    }

    /**
     * Package-visible so that PhotoVideoImageAdapter can reach the fragment through this activity.
     */
    PhotoVideoFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_video_fragment_layout);
        fragment = (PhotoVideoFragment) getSupportFragmentManager().findFragmentById(R.id.photo_video_fragment);
        setupActionBar();
        mOnPermissionResultListener = new OnPermissionResultListener() {
            @Override
            public void onPermissionResult(int requestCode) {
                  // For request code 10, a toast explains the refusal if the permission is still
                  // missing. The fragment is told about every code either way.
                  if (requestCode == 10) {
                    if(!PermissionUtils.checkPermission(PhotoVideoFActivity.this, DefinePermission.Permission.LIST_CONTENTS_UPLOAD)){
                        ToastManager.showCardToast(PhotoVideoFActivity.this ,PermissionUtils.getPermissionFailString(PhotoVideoFActivity.this, DefinePermission.Permission.LIST_CONTENTS_UPLOAD));
                    }
                }

                if (fragment != null) {
                    fragment.permissionResult(requestCode);
                }

            }
        };

        PermissionUtils.shouldShowRequestPermission(this, R.string.str_permission_function_video_upload, DefinePermission.Permission.LIST_CONTENTS_UPLOAD, 10, mOnPermissionResultListener);
    }

    private void setupActionBar() {
        setActionBarLayout(R.layout.actionbar_back_centertext_ok);
        setActionBarText1(getString(R.string.str_photo_video));
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setActionBarButton2OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the stored flag is false (its default), OK opens the fragment's info
                // dialog instead of saving.
                boolean ask = ChocoApplication.getInstance().getChocoSettings().getBoolean("KEY_PHOTO_VIDEO_UPLOAD_INFO_ASK", false);
                if (ask) {
                    fragment.savePhotoVideo();
                } else {
                    fragment.showInfoDialog();
                }

            }

        });
        // OK starts disabled, and nothing in this class turns it back on.
        setActionBarButton2Enabled(false);

    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the fragment as well, after the base handling.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getScreenName() {
        return "사진영상>제목입력";
    }
}
