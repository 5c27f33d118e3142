/*
 * Provides a base activity that inflates the subclass layout, binds views with ButterKnife and,
 * when the layout has a toolbar, installs it as the support action bar with an Up button that
 * finishes the activity. Subclasses supply the layout, view setup, toolbar title and a stopRequest
 * hook. onCreate calls initView before applying the title, so views are already bound when
 * initView runs. Runtime permission grants go to a registered listener or to the superclass, while
 * denials either notify the listener or open a settings dialog, depending on the rationale state
 * and a popup flag. Each started activity receives an "is_start_in_app" extra.
 */
package com.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.common.AppLockChecker;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.base.BaseActivity;

public abstract class BaseToolBarActivity extends BaseActivity implements PermissionHandleInterface {

    static {
        // Lets AppCompat load vector drawables from resources; it runs once at class load, before
        // any subclass inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void stopRequest();

    protected abstract String getToolbarTitle();

    public boolean mIsErrorLoad = false;
    public Context mContext;

    /**
     * Nullable because a layout may have no toolbar view; in that case ButterKnife leaves this
     * null and onCreate skips all toolbar setup.
     */
    @Nullable
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @Nullable
    @BindView(R.id.appbar)
    protected AppBarLayout mAppBarLayout;

    protected ActionBar mActionBar;

    //1. 권한 처리
    protected OnPermissionResultListener mOnPermissionResultListener = null;
    /**
     * Set by setIsPermissionPopup and cleared after each handled result; when true, a denial
     * without a rationale goes to the listener instead of the settings dialog.
     */
    private boolean permissionPopupShown = false;
    /**
     * Passed to the settings dialog; 0 means none was set, and it is reset to 0 after each handled
     * result.
     */
    private int permissionFunctionResId = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // The content view must be set before ButterKnife.bind, or the toolbar and app bar ids
        // cannot be found.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                // The title starts hidden and is shown only if getToolbarTitle returns non-null
                // after initView.
                mActionBar.setDisplayShowTitleEnabled(false);
                mActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        initView();


        if (mToolbar != null) {
            String title = getToolbarTitle();
            if (title != null) {
                if (mActionBar != null) {
                    mActionBar.setDisplayShowTitleEnabled(true);
                    mActionBar.setTitle(title);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLockChecker.getInstance().startAppLock(this);
    }

    @Override
    public void onDestroy() {
        mIsErrorLoad = false;
        super.onDestroy();
        // stopRequest runs after super.onDestroy, so subclasses should not rely on state the
        // superclass tears down.
        stopRequest();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The item is still passed to the superclass after finish, and that result is
            // returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setIsPermissionPopup(boolean isPermissionPopup) {
        permissionPopupShown = true;
    }

    @Override
    public void setPermissionFunctionResId(int permissionFunctionResId) {
        this.permissionFunctionResId = permissionFunctionResId;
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every entry must be granted. An empty grantResults array leaves granted true, so it is
        // handled as a grant.
        boolean granted = true;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }

        if (granted) {
            if (mOnPermissionResultListener != null) {
                mOnPermissionResultListener.onPermissionResult(requestCode);
            } else {
                // Without a listener, the grant falls through to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else {    //denied
            // Only the first permission is checked. A true rationale means the user denied the
            // permission without choosing not to be asked again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                if (mOnPermissionResultListener != null) {
                    mOnPermissionResultListener.onPermissionResult(requestCode);
                }
                // Returning here skips the reset below, so the function id and popup flag carry
                // over to the next result.
                return;
            } else {
                if (permissionPopupShown) {
                    if (mOnPermissionResultListener != null) {
                        mOnPermissionResultListener.onPermissionResult(requestCode);
                    }
                } else {
                    // The listener is handed to the dialog so it can report later; 5000 is passed
                    // through unchanged.
                    PermissionUtils.showSettingPermissionDialog(this, permissionFunctionResId, permissions, requestCode, 5000, mOnPermissionResultListener);
                }
            }
        }

        // Both values are cleared so the next request starts without stale settings.
        permissionFunctionResId = 0;
        permissionPopupShown = false;
    }

    @Override
    public void startActivity(Intent intent) {
        // Added to every intent, whether it is started with or without a result.
        intent.putExtra("is_start_in_app", true);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("is_start_in_app", true);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getScreenName() {
        return getClass().getName();
    }
}
