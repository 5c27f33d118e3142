/*
 * Runs a short-lived activity that confirms a signed-in user for an outside caller and returns
 * that user's data as the activity result. onCreate shows a progress screen. After 800 ms it picks
 * an ExternalInfo and calls LoginCheck, which revalidates the stored user, logs out and opens the
 * login screen, or fails at once. Every success path goes through showAgreeDialog, which waits for
 * onResume before showing the dialog. The dialog callbacks and the failure paths all end in
 * setResultFinish, which attaches encrypted user data only on RESULT_OK and then finishes.
 */
package com.allerio.apps.popcorn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.external.AgreeCallback;
import com.allerio.apps.popcorn.ui.external.ExternalInfo;
import com.allerio.apps.popcorn.ui.external.MinimeInfo;
import com.allerio.apps.popcorn.ui.external.NewsQueInfo;
import com.allerio.apps.popcorn.ui.login.NewLoginFActivity;
import com.allerio.apps.popcorn.utils.JsonHelper;
import com.allerio.apps.popcorn.utils.encryption.Encryption;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.login.LoginSubmitTask;
import com.weldedex.minihompy.login.LoginValidateTask;
import com.weldedex.minihompy9.common.base.BaseActivity;

import java.util.ArrayList;

import timber.log.Timber;

public class ExternalLoginProvider extends BaseActivity {
	public static final String TAG = "ExternalLoginProvider";
	/**
	 * Key of the string-list extra that holds two entries, in order: the encrypted user JSON, then
	 * the auth token.
	 */
	public static final String EXTRA_KEY_RETURN_DATA = TAG +"_result_code";
	/**
	 * Equals Activity.RESULT_FIRST_USER (1), so callers can tell it apart from RESULT_OK (-1) and
	 * RESULT_CANCELED (0).
	 */
	public static final int RESULT_FAIL = 1;
	public static final int REQUEST_CODE_LOGIN = 306;
	public Context mContext;
	private @Nullable
	ExternalInfo externalInfo;
	/**
	 * resumed is true only between onResume and onPause. pendingShow records a dialog request made
	 * while paused, so onResume can replay it.
	 */
	private boolean resumed;
	private boolean pendingShow;

	@SuppressWarnings("ConstantConditions")
	@Override public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Timber.e("onCreate ");
		mContext = this;
		ProgressDialog.showWeldedexProgressScreen(mContext);
		final String from = getIntent().getStringExtra("from");
		// The delay lets the progress screen appear first. A "que" extra selects NewsQueInfo; any
		// other value, including a missing extra, selects MinimeInfo.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				if ("que".equals(from)) {
					externalInfo = NewsQueInfo.INSTANCE;
				} else {
					externalInfo = MinimeInfo.INSTANCE;
				}
				LoginCheck(externalInfo);
			}
		}, 800);

	}

	@Override public void onResume() {
		super.onResume();
		resumed = true;
		// externalInfo is null only before the delayed runnable has run, and at that point nothing
		// can be pending yet.
		if (pendingShow && externalInfo != null) {
			showAgreeDialog(externalInfo);
		}
	}

	@Override public void onPause() {
		resumed = false;
		super.onPause();
	}

	public void setResultFinish(int resultCode){
		Timber.e("setResultFinish "+resultCode);

		ProgressDialog.hideWeldedexProgressScreen(mContext);

        if (Activity.RESULT_OK == resultCode) {
			Intent intent = new Intent();
			putUserDataToIntent(this, intent);
			setResult(resultCode, intent);

		} else {
			setResult(resultCode);
		}
		finish();
	}

	@Override public boolean getEnableFinishLogic() {
		return false;
	}

	@SuppressWarnings("ConstantConditions")
	public void LoginCheck(final ExternalInfo info) {
		Timber.e("LoginCheck");
		User user = ChocoApplication.getInstance().getChocoSettings().getUser();
		// A stored user that can relogin is revalidated by LoginValidateTask. Success goes
		// straight to the agreement dialog and failure goes to the login screen.
		if(user != null && user.isPossibleToRelogin()){
			LoginValidateTask loginValidateTask = new LoginValidateTask(mContext);
			loginValidateTask.setLogin(true);
			loginValidateTask.requestUserData(mContext, new LoginSubmitTask.OnsuccessCyLoginListener() {
				@Override public void onSuccessLoginProcess(int tid) {
					showAgreeDialog(info);
				}
				@Override public void onFailedLoginProcess(int tid, final String message) {
					startLoginActivityForResult();				
				}
			});
		}else{
			// Without a usable stored user, only an ExternalInfo that needs a session gets a full
			// logout and a fresh login. Any other gets RESULT_FAIL at once. The logout error code
			// is ignored.
			if(info.shouldSessionIncluded()){
				TotalLoginOutManager.totalLogOut(this,new TotalLoginOutManager.LogoutCallback(){
					@Override public void logoutComplete(int errorCode){
						startLoginActivityForResult();
					}
				});
			}else{
				setResultFinish(RESULT_FAIL);
			}
		}
	}
	public void startLoginActivityForResult(){
		NewLoginFActivity.startForResult(this, REQUEST_CODE_LOGIN);
	}
	
	@Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a cancelled login, ends with RESULT_CANCELED. The login
		// result Intent is never read.
		if(requestCode==REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK){
            showAgreeDialog(externalInfo);
		}else{
			setResultFinish(Activity.RESULT_CANCELED);
		}
	}

	// Shows the agreement dialog now, or defers it until the activity is resumed.
	private void showAgreeDialog(ExternalInfo info) {
		if (!resumed) {
			pendingShow = true;
		} else {
			pendingShow = false;
			info.showDialog(getSupportFragmentManager(), new AgreeCallback() {
				@Override public void onAgree() {
					setResultFinish(Activity.RESULT_OK);
				}

				@Override public void onError() {
					setResultFinish(RESULT_FAIL);
				}

				@Override public void onCancel() {
					setResultFinish(Activity.RESULT_CANCELED);
				}
			});
		}
	}

	/**
	 * Builds a reduced User holding only token, nickname, thumbnail and tid, plus login id and
	 * description when an owner exists. It then serializes it to JSON and encrypts it. It expects
	 * a stored user and is reached only on the RESULT_OK path.
	 */
	public static void putUserDataToIntent(final Context context,Intent intent){
		ChocoApplication chocoApplication = ChocoApplication.getInstance();

		User user = chocoApplication.getChocoSettings().getUser();

		User exportUser = new User();
		exportUser.setToken(user.getToken());
		exportUser.setNickName(user.getNickName());
		exportUser.setThumbnail(user.getThumbnail());
		exportUser.setUserTid(user.getUserTid());
		copyOwnerInfo(exportUser,chocoApplication.getWeldedexLoginUser());

		String serializedObj = JsonHelper.getInstance().toJson(exportUser);

		Encryption encryptionUtil = new Encryption();
		String encOwnerData = encryptionUtil.encrypt("SECRET_KEY_PLACEHOLDER",serializedObj);

		ArrayList<String> data = new ArrayList<>();
		data.add(encOwnerData);
		data.add(AuthUserUtil.getAuthToken(context));

		intent.putStringArrayListExtra(EXTRA_KEY_RETURN_DATA,data);
	}

	/**
	 * Leaves userId and description unset when there is no login user or the user has no owner.
	 */
	private static void copyOwnerInfo(User user, @Nullable com.weldedex.minihompy.user.User userObj){
		if(userObj == null) return ;
		Owner owner = userObj .getOwner();
		if(owner == null)return;

		user.setUserId(owner.loginId);
		user.setDescription(owner.description);
	}
}
