/*
 * Drives sign-in and full sign-out. Sign-in rejects a blank id or password with a toast, stores
 * the password on the application object, then runs a LoginSubmitTask or LoginValidateTask, or
 * reuses an existing Weldedex session through relogin. Sign-out sets a static counter to the
 * number of branches it will wait for. It starts the Weldedex teardown on an AsyncTask and the
 * server logout through the join-type path. Each branch decrements the counter under a lock, and
 * the branch that brings it to zero clears local databases, tokens and preferences and reports 100
 * to the caller.
 */
package com.allerio.apps.popcorn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.allerio.apps.popcorn.auth.AuthHttpRequest;
import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.login.TokenHelper;
import com.allerio.apps.popcorn.command.setting.LogoutCommand;
import com.allerio.apps.popcorn.db.address.DBTblFollowApi;
import com.allerio.apps.popcorn.db.address.DBTblIlchonNewApi;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.common.CommonResult2;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.ui.address.controller.PeopleDataController;
import com.allerio.apps.popcorn.ui.hompy.DBTblSecretFolderCheckApi;
import com.allerio.apps.popcorn.ui.sns.GooglePlusFragment;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.lib.auth.data.UserDataManager;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.login.LoginSubmitTask;
import com.weldedex.minihompy.login.LoginValidateTask;
import com.weldedex.minihompy.setting.SettingManager;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.app.badge.BadgeManager;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.facebook.login.LoginManager;

import timber.log.Timber;

/**
 * Coordinates a full sign-out: the Weldedex session and the app server session are torn down in
 * parallel and local data is cleared once both have reported back.
 */
public class TotalLoginOutManager {

	/**
	 * Logout branches still outstanding. Each totalLogOut resets it to 0 first, and it is set back
	 * to 0 whenever a countdown reaches zero or below, so a negative value never survives a
	 * countdown.
	 */
	private static int totalLogoutCount = 0;

	/**
	 * A single method, so callers can pass lambdas. The same type reports one branch finishing
	 * (with a LOGOUT_FROM code), the whole sign-out finishing (100), or the sign-out being skipped
	 * because no session exists (-1).
	 */
	@FunctionalInterface
	public interface LogoutCallback {

		int LOGOUT_FROM_ALLERIO = 1;
		int LOGOUT_FROM_WELDEDEX = 2;
		int LOGOUT_FROM_GOOGLEPLUS = 3;
		int LOGOUT_FROM_FACEBOOK = 4;


		public void logoutComplete(int logoutFrom);
	}


	private Context mContext;

	public TotalLoginOutManager(Context c) {
		mContext = c;
	}


	/**
	 * Returns false only when a blank id or password is rejected. True means a task was started or
	 * a relogin was requested, not that login succeeded; the outcome arrives through the listener.
	 */
	public boolean goWeldedexLogin(String id, String pw, LoginSubmitTask.OnsuccessCyLoginListener successCyLoginListener) {

		LoginSubmitTask mSubmitTask = new LoginSubmitTask(mContext);
		mSubmitTask.setsuccessCyLoginListener(successCyLoginListener);

		// An existing Weldedex session skips credential checks and reuses it through relogin.
		if(ChocoApplication.getInstance().isWeldedexLogedIn() == false) {
			if(StringUtils.isBlank(id)) {
				showAlertToast(R.string.common_noti, R.string.alert_id);
				return false;
			}
			if(StringUtils.isBlank(pw)) {
				showAlertToast(R.string.common_noti, R.string.alert_pw);
				return false;
			}			
			// The password is kept on the application object before the request starts, so it
			// stays set even if the login later fails.
			ChocoApplication.getInstance().setPassword(pw);
			mSubmitTask.execute(id,pw);
		} else {
			relogin(successCyLoginListener);
		}
		return true;
	}



	/**
	 * Same blank checks as goWeldedexLogin, but the password is stored only when isLogin is true.
	 */
	public boolean validateUser(String id,String pw,boolean isLogin,LoginSubmitTask.OnsuccessCyLoginListener successCyLoginListener) {
		// The task is configured before the blank checks, so on blank input it is created but
		// never executed.
		LoginValidateTask mValidateTask = new LoginValidateTask(mContext);
		mValidateTask.setLogin(isLogin);
		mValidateTask.setsuccessCyLoginListener(successCyLoginListener);
		if(StringUtils.isBlank(id)) {
			showAlertToast(R.string.common_noti, R.string.alert_id);
			return false;
		}
		if(StringUtils.isBlank(pw)) {
			showAlertToast(R.string.common_noti, R.string.alert_pw);
			return false;
		}			
		if(isLogin)
			ChocoApplication.getInstance().setPassword(pw);
		mValidateTask.execute(id,pw);
		return true;
	}
	
	
	/**
	 * Submits no credentials. It asks the submit task for its popup list and hands the listener
	 * over both through the setter and as an argument.
	 */
	public void relogin(LoginSubmitTask.OnsuccessCyLoginListener listener) {
		LoginSubmitTask mSubmitTask = new LoginSubmitTask(mContext);
		mSubmitTask.setsuccessCyLoginListener(listener);
		
		mSubmitTask.requestPopupList(mContext, listener);		
	}
	
	
	private void showAlertToast(int basetxt, int msgtxt) {
		ToastManager.showCardToast(mContext, mContext.getString(msgtxt));
	}

	

	/**
	 * blockingLogoutWork matters only when context is an Activity; the server logout is then
	 * posted to that Activity's UI thread. Example for a migrated account: the count starts at 2,
	 * the Weldedex branch brings it to 1, the server branch brings it to 0, and only then does
	 * clearLocalSession run and the callback get 100.
	 */
	public static void totalLogOut(final Context context, final boolean isReLogin, boolean blockingLogoutWork, final LogoutCallback callback) {

		final ChocoApplication application = ChocoApplication.getInstance();

		// A new lock for each call, shared by this call's two countdown lambdas so that their
		// decrements and zero checks do not interleave.
		final Object lockObj = new Object();

		// Branch count: a migrated account waits for both the Weldedex and the server branch (2); a
		// plain Weldedex login only for the server branch (1).
		totalLogoutCount = 0;

		if(application.isLogedInWithMigratedAccount()) {
			totalLogoutCount = 2;
		} else if(application.isWeldedexLogedIn()) {
			totalLogoutCount = 1;
		} else {
			if(callback != null) {
				callback.logoutComplete(-1);
			}
			return;
		}

		// When the Weldedex branch is not started but the count is 2, the server branch alone
		// brings the count to 1 and the completion step never runs.
		if(application.isWeldedexLogedIn()) {
			// Weldedex branch: its work runs on an AsyncTask and reports back from onPostExecute.
			logoutInBackground(context, result->countDownWeldedexLogout(lockObj, context, callback, result));
		}

		// Server branch, started without waiting for the Weldedex branch. Both branches report
		// into the same counter.
		performLogout(context, application, blockingLogoutWork, result->countDownLogout(lockObj, context, callback, result));

		// Runs right after both branches are started, before either has necessarily finished.
		PeopleDataController.getInstance().clearGroups();		
	}


	/**
	 * Whichever branch takes the counter to zero or below resets it, clears the local session
	 * (which also opens the sign-in screen) and reports 100.
	 */
	private static void countDownWeldedexLogout(Object lockObj, Context context, LogoutCallback callback, int result) {

		synchronized (lockObj) {

			totalLogoutCount--;

			if(totalLogoutCount <= 0) {
				totalLogoutCount = 0;
				clearLocalSession(context);
				if(callback != null) {
					callback.logoutComplete(100);
				}
			}
		}
	}


	/**
	 * Same steps as countDownWeldedexLogout, entered from the server branch.
	 */
	private static void countDownLogout(Object lockObj, Context context, LogoutCallback callback, int result) {

		synchronized (lockObj) {

			--totalLogoutCount;

			if(totalLogoutCount <= 0) {
				totalLogoutCount = 0;
				clearLocalSession(context);
				if(callback != null) {
					callback.logoutComplete(100);
				}
			}
		}
	}


	/**
	 * Variant without blocking mode. Completion clears local data with reloginSkip true, so no
	 * sign-in screen is opened and no login broadcast is sent.
	 */
	public static void totalLogOut(Context context, LogoutCallback callback) {

		final ChocoApplication application = ChocoApplication.getInstance();

		final Object lockObj = new Object();

		totalLogoutCount = 0;

		if(application.isLogedInWithMigratedAccount()) {
			totalLogoutCount = 2;
		} else if(application.isWeldedexLogedIn()) {
			totalLogoutCount = 1;
		} else {
			if(callback != null) {
				callback.logoutComplete(-1);
			}
			return;
		}

		if(application.isWeldedexLogedIn()) {
			logoutInBackground(context, result->countDownWeldedexLogoutAfterClear(lockObj, context, callback, result));
		}

		performLogout(context, application, false, result->countDownLogoutAfterClear(lockObj, context, callback, result));

		PeopleDataController.getInstance().clearGroups();
	}


	/**
	 * Completion step for this variant: at zero it clears local data with reloginSkip true, then
	 * reports 100.
	 */
	private static void countDownWeldedexLogoutAfterClear(Object lockObj, Context context, LogoutCallback callback, int result) {

		synchronized (lockObj) {

			totalLogoutCount--;

			if(totalLogoutCount <= 0) {
				totalLogoutCount = 0;
				clearLocalData(context, true);
				if(callback != null) {
					callback.logoutComplete(100);
				}
			}
		}
	}


	private static void countDownLogoutAfterClear(Object lockObj, Context context, LogoutCallback callback, int result) {

		synchronized (lockObj) {

			--totalLogoutCount;

			if(totalLogoutCount <= 0) {
				totalLogoutCount = 0;
				clearLocalData(context, true);
				if(callback != null) {
					callback.logoutComplete(100);
				}
			}
		}
	}



	/**
	 * Tears down the Weldedex side off the main thread: user data, settings, the server-side
	 * access token and WebView cookies. Exceptions are only logged, so onPostExecute still reports
	 * LOGOUT_FROM_WELDEDEX and the counter still gets its decrement.
	 */
	private static void logoutInBackground(Context context, LogoutCallback logoutCallback) {
		AsyncTask logoutTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				Timber.i("logout started()");
				try{
					UserManager.setLogoutData(context);

					SettingManager.clear(context);
					// AuthUserUtil.logout reads the stored access token for its revoke request,
					// then clears user data.
					AuthUserUtil.logout(context);
					AuthHttpRequest ar = new AuthHttpRequest();
					ar.clearCookie(context);
				}catch(Exception e){
					Timber.w(e.toString());
				}
				Timber.i("logout finished()");
				return null;
			}

			protected void onPostExecute(Void result) {
				onLogoutDone(result);
			}

			protected void onLogoutDone(Void result) {
				if(logoutCallback != null) {
					logoutCallback.logoutComplete(LogoutCallback.LOGOUT_FROM_WELDEDEX);
				}
			}
		};

		logoutTask.execute(new Void[]{});
	}



	private static void clearLocalSession(Context context) {
		clearLocalData(context, false);
	}	
	
	/**
	 * When reloginSkip is false, it also opens the sign-in screen, using the application context
	 * if context is null, and broadcasts the logout. A failure to open the screen is only logged,
	 * and the broadcast is still sent.
	 */
	private static void clearLocalData(Context context, boolean reloginSkip) {

		final ChocoApplication application = ChocoApplication.getInstance();

		DBTblIlchonNewApi ilchonNewDB = new DBTblIlchonNewApi(application);
		ilchonNewDB.deleteDB();
		ilchonNewDB.closeDB();

		DBTblFollowApi followDB = new DBTblFollowApi(application, "following");
		followDB.deleteDB();
		followDB.closeDB();

		followDB = new DBTblFollowApi(application, "follower");
		followDB.deleteDB();
		followDB.closeDB();

		DBTblSettingsApi settingDB = new DBTblSettingsApi();
		// Removing the update-time keys together with their tables leaves no timestamp behind for
		// data that no longer exists.
		settingDB.deleteValue("KEY_ILCHON_UPDATE_TIME");
		settingDB.deleteValue("KEY_FOLLOWER_UPDATE_TIME");
		settingDB.deleteValue("KEY_FOLLOWING_UPDATE_TIME");

		clearUserSessions(application);

		ChocoApplication.clearGoodList();
		application.stopChocoServiceManager();

		if(reloginSkip == false) {
			try {
				Context c = (context != null ? context : application.getApplicationContext());
				SignInActivity.start(c, "", false, true);
				boolean isNormalLogin = context instanceof MainFragmentActivity;
				Timber.e(""+isNormalLogin);
			}
			catch(Exception e) {
				Timber.w("logoutCommon(): Failed, %s", e);
			}
			application.sendLogInoutBroadcast(true);
		}
	}


	/**
	 * Clears in three steps: persisted user data and auth token, then the in-memory token, token
	 * cache and login user, then the saved Facebook email.
	 */
	static void clearUserSessions(Context context) {
		clearUserDataAndToken(context);
		clearTokens(context);
		clearFacebookEmail(context);
	}


	private static void clearFacebookEmail(Context context) {
		SharedPreferences sp = context.getSharedPreferences("facebook_email", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("facebook_email");
		// commit writes synchronously, so the email is gone before this method returns.
		editor.commit();
	}


	private static void clearTokens(Context context) {
		TokenHelper.setCurrentToken(null, false);
		TokenHelper.clearTokenCache();
		ChocoApplication.getInstance().setLoginUser(null);
		ChocoApplication.getInstance().clearUser();
	}


	private static void clearUserDataAndToken(Context context) {
		UserDataManager.getInstance().clearUserData(context);
		UserDataManager.getInstance().clearAuthToken(context);
		ChocoApplication.getInstance().clearWeldedexToken();
		UserManager.setLogoutData(context);		
	}


	/**
	 * Wipes the secret-folder check table and resets the launcher badge before the sign-in-type
	 * logout starts. With blockingLogoutWork and an Activity context, the rest runs on that
	 * Activity's UI thread; otherwise it continues on the calling thread.
	 */
	private static void performLogout(Context context, ChocoApplication application, boolean blockingLogoutWork, LogoutCallback callback) {

		DBTblSecretFolderCheckApi sectetFolderCheckDB = new DBTblSecretFolderCheckApi(context);
		sectetFolderCheckDB.deleteAll();

		BadgeManager.INSTANCE.resetLauncherBadgeCount();

		if(blockingLogoutWork == true && (context != null) && (context instanceof Activity)) {
			final Activity a = (Activity)context;
			a.runOnUiThread(()->logoutOnUiThread(a, application, callback));
		} else {
			logoutByJoinType(context, application, callback);
		}
	}


	private static void logoutOnUiThread(Activity a, ChocoApplication application, LogoutCallback callback) {
		logoutByJoinType(a, application, callback);
	}


	private static void logoutByJoinType(Context context, ChocoApplication application, LogoutCallback callback) {
		// Requires a login user on the application, since getLoginUser() is dereferenced directly.
		String joinCertiType = application.getLoginUser().getJoincertitype();

		// "F": Facebook account, "G": Google account
		if("F".equals(joinCertiType)) {
			LoginManager.getInstance().logOut();
			requestServerLogout(context, application, callback);
		} else if("G".equals(joinCertiType)) {
			// Google sign-out is asynchronous. The server logout starts only from its callback,
			// and it runs whatever the Google result was.
			GooglePlusFragment.tryLogout(context, result->logoutAfterGoogle(context, application, callback, result));
		} else {
			requestServerLogout(context, application, callback);
		}
	}


	private static void logoutAfterGoogle(Context context, ChocoApplication application, LogoutCallback callback, int isLogoutSuccess) {
		requestServerLogout(context, application, callback);
	}

	/**
	 * Sends the logout with user number, device key, app type, version and OS version. Success and
	 * failure both report LOGOUT_FROM_ALLERIO, so the countdown advances even when the server call
	 * fails.
	 */
	private static void requestServerLogout(Context context, ChocoApplication application, LogoutCallback callback) {

		application.setGoogleApiClient(null);

		DefaultResultListener listener = new DefaultResultListener() {
			@Override
			public void onResult(Object obj) {
				onLogoutSuccess((CommonResult2) obj);
			}

			public void onLogoutSuccess(CommonResult2 obj) {
				if(callback != null)
					callback.logoutComplete(LogoutCallback.LOGOUT_FROM_ALLERIO);
			}

			@Override
			public void onFail() {
				if(callback != null)
					callback.logoutComplete(LogoutCallback.LOGOUT_FROM_ALLERIO);
			}
		};

		LogoutCommand command = new LogoutCommand(listener, context, CommonResult2.class, true);
		command.put("userno", application.getUserNo());
		command.put("deviceKey", DeviceUtils.getDeviceKey(context, false));
		command.put("APPTYPE", "3");
		command.put("version", DeviceUtils.getAppVersion(context));
		command.put("osVersion", DeviceUtils.getOSVersion());
		command.execute();

		// Notifications 210 and 400 are cleared only when the context is an Activity that is not
		// finishing.
		if(context != null && context instanceof Activity) {
			if(!((Activity)context).isFinishing()) {
				NotiManager mm = new NotiManager(context);
				mm.clearNoti(210);
				mm.clearNoti(400);
			}
		}
	}
}
