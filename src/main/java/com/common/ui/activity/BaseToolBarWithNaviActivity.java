/*
 * Works like BaseToolBarActivity: it inflates the layout, binds views, sets up the toolbar and
 * title, handles permission results and tags started intents. The Up indicator is off, and
 * PasswordChecker is called in onStop and at the end of onDestroy. On a denial without a rationale
 * and with no popup flagged, the permissions and request code are stored before the settings
 * dialog is shown. The input method service is fetched at the end of onCreate.
 */
package com.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.applock.PasswordChecker;
import com.weldedex.minihompy9.common.base.BaseActivity;

public abstract class BaseToolBarWithNaviActivity extends BaseActivity implements PermissionHandleInterface{

	static {
		// Enables AppCompat vector drawables from resources once, at class load.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	protected abstract int getLayoutResId();

	protected abstract void initView();

	protected abstract void stopRequest();

	protected abstract String getToolbarTitle();

	public boolean isErrorLoad = false;
	protected Context mContext;

	@Nullable
	@BindView(R.id.toolbar)
	protected Toolbar toolbar;
	protected ActionBar bar;

	//1. 권한 처리
	private OnPermissionResultListener permissionResultListener = null;
	private boolean permissionPopupShown = false;
	private int permissionFunctionResId = 0;
	/**
	 * Written only just before the settings dialog opens and read only in that call.
	 */
	private String[] pendingPermissions;
	private int pendingRequestCode;
	
	/**
	 * Null until the end of onCreate, and not used elsewhere in this class.
	 */
	private InputMethodManager inputMethodManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(getLayoutResId());
		ButterKnife.bind(this);
		
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			bar = getSupportActionBar();
			bar.setDisplayShowTitleEnabled(false);
			// The Up arrow is hidden, yet onOptionsItemSelected still finishes on
			// android.R.id.home.
			bar.setDisplayHomeAsUpEnabled(false);
		}

		initView();


		if(toolbar != null) {
			String tt = getToolbarTitle();
			if(tt != null) {
				if(bar != null) {
					bar.setDisplayShowTitleEnabled(true);
					bar.setTitle(tt);
				}
			}
		}

		// Fetched after initView, so initView cannot use it.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onStop() {
		// The check runs before super.onStop.
		PasswordChecker.getInstance().check(this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		isErrorLoad = false;
		super.onDestroy();
		stopRequest();
		// checkRoot is the last step, after stopRequest.
		PasswordChecker.getInstance().checkRoot(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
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
		return permissionResultListener;
	}

	@Override
	public void setOnPermissionResultListener(
			OnPermissionResultListener onPermissionResultListener) {
		permissionResultListener = onPermissionResultListener;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean granted = true;
		// Any non-granted entry marks the result as denied; an empty array counts as granted.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}

		if (granted) {
			if (permissionResultListener != null) {
				permissionResultListener.onPermissionResult(requestCode);
			} else {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		} else {    //denied
			// Only the first permission decides whether a rationale is shown.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
				if (permissionResultListener != null)
					permissionResultListener.onPermissionResult(requestCode);
				// Returning here leaves the function id and popup flag set for the next result.
				return;
			} else {
				if (!permissionPopupShown) {
					this.pendingPermissions = permissions;
					this.pendingRequestCode = requestCode;
					PermissionUtils.showSettingPermissionDialog(this, permissionFunctionResId, pendingPermissions, pendingRequestCode, 5000, permissionResultListener);
				} else {
					if (permissionResultListener != null)
						permissionResultListener.onPermissionResult(requestCode);
				}
			}
		}

		// Cleared so the next request does not reuse this function id or popup flag.
		permissionFunctionResId = 0;
		permissionPopupShown = false;
	}

	@Override
	public void startActivity(Intent intent) {
		// Marks every launched activity as started from inside the app.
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
