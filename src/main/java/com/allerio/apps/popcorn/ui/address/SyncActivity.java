/*
 * Runs an address sync as a blocking screen: onCreate reads whether to upload from the launching
 * intent and hands it to the address database handler with a callback. When the callback fires the
 * activity closes, setting RESULT_OK on success or showing an error toast on failure. The back key
 * is ignored, so the callback's finish is the only exit shown here, and a progress frame animation
 * plays while the sync runs.
 */
package com.allerio.apps.popcorn.ui.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.address.AddressDbHandler;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

public class SyncActivity extends BaseChocoFragmentActivityFinishNotCheck {

    public static final String KEY_SYNC_UPLOAD = "KEY_SYNC_UPLOAD";
    public static final String UPDATE_TIME = "updateTime";

    private ImageView progressImage;

    /**
     * Called by syncAddress when the sync ends; a caller using startActivityForResult sees
     * RESULT_OK only on success, otherwise the default canceled result.
     */
    AddressSyncCallback syncCallback =  new AddressSyncCallback() {
        private static final long serialVersionUID = 1563084194052695316L;

        @Override
        public void finishAddressSync(boolean success) {
            if (!success) {
                ToastManager.showCardToast(SyncActivity.this, R.string.str_address_sync_error);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    };

    /**
     * Both launchers put the upload flag under KEY_SYNC_UPLOAD; this one returns no result to the
     * caller.
     */
    public static void start(Context context, boolean sync) {
        Intent intent = new Intent(context, SyncActivity.class);
        intent.putExtra(KEY_SYNC_UPLOAD, sync);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode, boolean sync) {
        Intent intent = new Intent(fragment.getActivity(), SyncActivity.class);
        intent.putExtra(KEY_SYNC_UPLOAD, sync);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_sync);
        progressImage = (ImageView)findViewById(R.id.progressbar);
        permissionHelper();
        ChocoApplication instance = ChocoApplication.getInstance();
        AddressDbHandler dbHandler = instance.getAddressDbHandler();
        // Defaults to no upload when the intent lacks the extra; getBooleanExtra's own default of
        // false gives the same value.
        boolean syncUpload = false;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(KEY_SYNC_UPLOAD)) {
                syncUpload = intent.getBooleanExtra(KEY_SYNC_UPLOAD, false);
            }
        }
        // The sync starts before resultHelper, so the animation is set up while the work is
        // already running.
        dbHandler.syncAddress(instance.getUserNo(), syncUpload, true, syncCallback);
        resultHelper();
    }

    @Override
    public void onBackPressed() {
        // back key 작동 안함.
    }

    /**
     * Only sets the action bar layout and its centred title.
     */
    private void permissionHelper() {
        setActionBarLayout(R.layout.actionbar_centertext);
        String friend = getResources().getString(R.string.str_address_add_friends);
        setActionBarText1(friend);
    }

    private void resultHelper() {
        // Sets the animation-list background and starts it 200 ms later, on a Handler tied to the
        // main thread, rather than inside onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressImage.setBackgroundResource(R.drawable.address_sync_progress);
                AnimationDrawable animationDrawable = (AnimationDrawable)progressImage.getBackground();
                animationDrawable.start();
            }
        }, 200);
    }
}
