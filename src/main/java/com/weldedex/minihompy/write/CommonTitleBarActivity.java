/*
 * Base activity that puts a standard title bar above any layout set by resource id, binds
 * ButterKnife on each setContentView path, and releases the binding in onDestroy. It also
 * implements the app's permission-handling interface. Callers set a listener, a popup flag and a
 * resource id that is passed on to the settings dialog. onRequestPermissionsResult then either
 * tells the listener, shows the settings dialog, or falls back to the framework. The flag and the
 * resource id are reset after a result, so they must be set again before each request.
 */
package com.weldedex.minihompy.write;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.ui.base.ChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.pelridor.minihompy.R;

public abstract class CommonTitleBarActivity extends ChocoFragmentActivity implements PermissionHandleInterface {
    /**
     * Public flag that onDestroy resets to false; nothing in this class sets it to true.
     */
    public boolean isErrorLoad = false;
    protected OnPermissionResultListener mOnPermissionResultListener = null;
    protected Unbinder unbinder;
    private boolean permissionPopup = false;
    private int permissionFunctionResId = 0;
    /**
     * Kept from the last denied result so they can be handed to the settings dialog.
     */
    private String[] permissions;
    private int requestCode;

    @Override
    public String getScreenName() {
        // Reports the fully qualified class name, so each subclass gets its own screen name.
        return getClass().getName();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Needs setContentView(int) or setContentView(View, LayoutParams) to have run first, otherwise unbinder is null here.
     */
    @Override
    public void onDestroy() {
        isErrorLoad = false;
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content and bar are inflated without a parent, so neither has layout params until
        // addView gives it LinearLayout ones. That is why the params are read only after both are
        // added.
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null /*parent*/);
        View titleBar = LayoutInflater.from(this).inflate(R.layout.common_title_main, null /*parent*/);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        layout.addView(titleBar);
        layout.addView(contentView);

        ViewGroup.LayoutParams titleParams = titleBar.getLayoutParams();
        // The bar height comes from the actionbar_height dimension, while the dark subclasses use
        // 56 dp.
        titleParams.height = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        titleBar.setLayoutParams(titleParams);

        ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();
        contentViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        super.setContentView(layout);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setIsPermissionPopup(boolean isPermissionPopup) {
        this.permissionPopup = isPermissionPopup;
    }

    @Override
    public void setPermissionFunctionResId(int resId) {
        permissionFunctionResId = resId;
    }

    @Override
    public OnPermissionResultListener getOnPermissionResultListener() {
        return mOnPermissionResultListener;
    }

    @Override
    public void setOnPermissionResultListener(OnPermissionResultListener onPermissionResultListener) {
        mOnPermissionResultListener = onPermissionResultListener;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The result counts as granted only if every entry is granted; an empty grantResults array
        // leaves isAllGranted true.
        boolean isAllGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }
        if (!isAllGranted) {
            // Only the first requested permission is checked for a rationale. If the system would
            // still show one, the listener is told and no settings dialog is offered. The early
            // return also skips the resets at the end.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                // In every branch the listener receives only requestCode, so this call alone does
                // not tell it whether access was granted or denied.
                if (mOnPermissionResultListener != null) {
                    mOnPermissionResultListener.onPermissionResult(requestCode);
                }
                return;
            }
            // With no rationale left, which typically follows a "don't ask again" denial, the
            // settings dialog is shown unless the caller set permissionPopup. In that case only
            // the listener is told.
            if (!permissionPopup) {
                this.permissions = permissions;
                this.requestCode = requestCode;
                PermissionUtils.showSettingPermissionDialog(this, permissionFunctionResId, this.permissions, this.requestCode, 5000, mOnPermissionResultListener);
            } else {
                if (mOnPermissionResultListener != null) {
                    mOnPermissionResultListener.onPermissionResult(requestCode);
                }
            }
        } else {

            // On a full grant the listener gets the request code; without a listener, the result
            // goes to the parent class.
            if (mOnPermissionResultListener != null) {
                mOnPermissionResultListener.onPermissionResult(requestCode);
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        // Reset so that one request's popup choice and resource id do not carry over to the next.
        permissionFunctionResId = 0;
        permissionPopup = false;
    }
}
