/*
 * Runs a login or an account check on a worker thread, then fetches the user data that goes with
 * it and reports the outcome to the inherited success listener. doInBackground picks the request
 * type from isLogin and returns either null or the exception it caught. onPostExecute routes null
 * to requestUserData, a RetrofitError to header-based failure reporting, and any other exception
 * to a failure dialog. In login mode requestUserData loads popup data and saves it as the session
 * user. Otherwise it loads the home view for the checked token id and saves that as a sub-user.
 * setLogin must be called before the task starts, because both the worker thread and
 * requestUserData branch on the same flag.
 */
package com.weldedex.minihompy.login;

import android.content.Context;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.auth.AuthHttpRequest;
import com.allerio.apps.popcorn.auth.ValidateHttpRequest;
import com.allerio.apps.popcorn.command.base.BaseChocoRequestCommand;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.service.ChocoJobService;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.home.converter.HomeViewListConverter;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.root.data.PopupData;
import com.weldedex.minihompy.user.UserManager;

import org.apache.commons.lang.StringUtils;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * 로그인 또는 계정 검증 후 사용자 정보를 요청
 */

public class LoginValidateTask extends LoginSubmitTask {


	/**
	 * Built in doInBackground and read again by requestUserData in check mode, where its auth
	 * result supplies the tid for the home request.
	 */
	private AuthHttpRequest mAuthReq;
	/**
	 * Chooses between login (true) and account check (false); it must not change between
	 * doInBackground and requestUserData, or the cast to ValidateHttpRequest there no longer
	 * holds.
	 */
	private boolean isLogin = false;

	/**
	 * Kept from the task parameters so setResultUser(MinihompyViewData) can build the sub-user
	 * from the same credentials.
	 */
	private String id = "";
	private String pw = "";

	public LoginValidateTask(Context context) {
		super(context);
	}


	/**
	 * Expects params[0] as id and params[1] as password. Fewer than two params throws before the
	 * try block, so the caller does not receive that exception as a result. A null return means
	 * startLogin finished without throwing; any caught exception is returned as the result so
	 * onPostExecute can branch on its type.
	 */
	@Override
	protected Object doInBackground(String... params) {
		Timber.d("LoginValidateTask doInBackground loginmode : " + isLogin);
		id = params[0];
		pw = params[1];
		mAuthReq = isLogin ? new AuthHttpRequest() :new ValidateHttpRequest();
		try {
			mAuthReq.startLogin(context, id, pw);
		} catch (Exception e) {
			return e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {

		// The dismiss listener is told first, whatever the outcome, so any progress UI closes
		// before failure handling or the data request starts.
		if(dismissLisntner != null){
			dismissLisntner.onDismiss();
		}

		if(result == null){
			requestUserData(context,successCyLoginListener);

		}else if(result instanceof RetrofitError){

			RetrofitError error = (RetrofitError)result;
			String errCode = "";
			String errMsg= "";
			Response response = error.getResponse();
			int status = -1;
			// A response means the server answered; the loop takes the error code and message from
			// custom headers, and if a header repeats, the last one wins.
			if(response!= null) {
				for (Header header : error.getResponse().getHeaders()) {
					String headerName = header.getName();
					if ("ERROR.Code".equals(headerName)) {
						errCode = header.getValue();
					} else if ("ERROR.Message".equals(headerName)) {
						errMsg = header.getValue();
					}
				}
				// In login mode a 400 or 401 is passed on with the real status and the message
				// prefixed, e.g. status 400 with message "bad" gives (400, "401|bad"); every other
				// case goes through the shared Retrofit error handling and passes the header error
				// code instead.
				if(isLogin && error.getKind() == RetrofitError.Kind.HTTP && error.getResponse() != null
						&& (error.getResponse().getStatus() == 400  || error.getResponse().getStatus() == 401 )){
					successCyLoginListener.onFailedLoginProcess(error.getResponse().getStatus() , "401|"+errMsg);
				}else {
					RestCallback.handlingRetrofitError(context, error);
					successCyLoginListener.onFailedLoginProcess((error.getResponse()!=null)?error.getResponse().getStatus():status, errCode);
				}
			}else {
				// With no response this is a transport failure; the toast appears only for a
				// message containing "No connectivity", but the listener always gets (-1, "").
				if(error.getMessage() != null && error.getMessage().contains("No connectivity")){
					ToastManager.showToast(context, R.string.str_common_network_error);
				}
				successCyLoginListener.onFailedLoginProcess(-1, "");
			}

		}
		else if(result instanceof Exception){


			// Any non-Retrofit exception shows a notice dialog; both buttons close it and report
			// failure code 999.
			mDialog = new CustomDialogBuilder(context);
			mDialog.setCustomTitle(context.getString(com.weldedex.lib.R.string.lib_notication));
			mDialog.setCustomMessage(context.getString(com.weldedex.lib.R.string.lib_fail_login));
			mDialog.setCancelableAndOutTouch(true);
			mDialog.setCustomPositiveButton(R.string.str_common_ok, view -> dismissDialogOnOk(view));
			mDialog.setCustomNegativeButton(R.string.str_common_cancel, view -> dismissDialog(view));
			mDialog.show();
		}
	}

	/**
	 * Both button handlers do the same thing: close the dialog, then report (999, null) if a
	 * listener is set.
	 */
	private void dismissDialogOnOk(View view){
		mDialog.getDialog().dismiss();
		if(successCyLoginListener != null)
			successCyLoginListener.onFailedLoginProcess(999, null);
	}
	private void dismissDialog(View view){
		mDialog.getDialog().dismiss();
		if(successCyLoginListener != null)
			successCyLoginListener.onFailedLoginProcess(999, null);
	}
	/**
	 * Replaces the stored listener, then starts one asynchronous request chosen by isLogin. In
	 * check mode with no tid, no request is sent and the listener is never called.
	 */
	public void requestUserData(Context context, OnsuccessCyLoginListener successCyLoginListener){
		this.successCyLoginListener = successCyLoginListener;
		if(isLogin){

			callback = new RestCallback<PopupData>(context, false){
				@Override
				public void onSuccess(PopupData popupData) {
					handlePopupData(popupData);
				}


				public void handlePopupData(PopupData popupData) {
					Timber.i( "LoginValidateTask requestUserData onSuccess");
					// A null body ends here without any listener call.
					if (popupData != null) {
						// The user is saved before the null check below, which is safe because
						// setResultUser returns at once when loginUser is null. The pending
						// password is cleared only after the save, because setResultUser may read
						// it as a fallback.
						setResultUser(context, popupData);
						//Login 성공후 비밀번호 초기화.
						ChocoApplication.getInstance().setPassword(null);

						// A popup with no login user counts as a failed login with code 0.
						if (popupData.loginUser == null) {
							if (successCyLoginListener != null) {
								successCyLoginListener.onFailedLoginProcess(0, null);
							}

						} else {
							Timber.i( "LoginValidateTask requestUserData LOGIN_RESULT_OK");
							onRequestDataCompleted(0);

						}
					}
				}

				// Server-reported failures pass their code and raw response text straight to the
				// listener.
				@Override
				public void onFail(int code, String responseData) {
					if (successCyLoginListener != null)
						successCyLoginListener.onFailedLoginProcess(code, responseData);
				}
			};

			HttpUtil.getHttpInstance(ApiType.openApi).getPopup(callback);
		}else {
			// The casts hold only when doInBackground ran with isLogin false and so built a
			// ValidateHttpRequest.
			if( mAuthReq != null && ((ValidateHttpRequest)mAuthReq).mAuthResult != null && StringUtils.isNotEmpty(((ValidateHttpRequest)mAuthReq).mAuthResult.tid)){
				HttpUtil.getHttpInstance(ApiType.openApi, new HomeViewListConverter()).getHome(((ValidateHttpRequest)mAuthReq).mAuthResult.tid, new RestCallback<MinihompyViewData>(context){
					@Override
					public void onSuccess(MinihompyViewData mp) {
						handleViewData(mp);
					}

					public void handleViewData(MinihompyViewData mp) {
						Timber.i( "LoginValidateTask setResultUser onSuccess");
						if(mp != null) {
							setResultUser(context, mp);
							//Login 성공후 비밀번호 초기화.
							ChocoApplication.getInstance().setPassword(null);

							// As in login mode, a missing owner is reported as failure code 0
							// after the save attempt.
							if (mp.owner == null) {
								if (successCyLoginListener != null) {
									successCyLoginListener.onFailedLoginProcess(0, null);
								}


							} else  {

								onRequestDataCompleted(0);
								Timber.i( "LoginValidateTask setResultUser LOGIN_RESULT_OK");

							}
						}
					}


					// Default handling runs first, then the listener gets the HTTP status, or -1
					// when no response arrived.
					@Override
					public void failure(RetrofitError error) {
						super.failure(error);
						if (successCyLoginListener != null)
							successCyLoginListener.onFailedLoginProcess((error.getResponse() != null) ? error.getResponse().getStatus() : -1, null);
					}
				});
			}

		}
	}

	/**
	 * Builds the session user from the popup's login user and fills empty fields from the
	 * application's current state. It then registers that user in the session and in settings and
	 * refreshes the OAuth token check. It returns with no effect when loginUser is null.
	 */
	public void setResultUser(Context context, PopupData popupData) {

			if (popupData.loginUser == null)
				return;

			// 로그인 성공시 대상 아이디 정보를 다시 set함.
			UserManager.setLoginUser(context, popupData.loginUser);
			User user = popupData.loginUser.getAireUser();
			if(user == null) user = new User();
			// An empty user id is taken from the current session user when that one has an id.
			if (StringUtils.isEmpty(user.getUserId()))
				if (StringUtils.isNotEmpty(ChocoApplication.getInstance().getLoginUser().getUserId()))
					user.setUserId(ChocoApplication.getInstance().getLoginUser().getUserId());

			// An empty password is filled from the pending password the app holds during login,
			// otherwise from the session user's stored password.
			if (StringUtils.isEmpty(user.getUserPasswd())) {
				if (StringUtils.isNotEmpty(ChocoApplication.getInstance()
						.getPassword()))
					user.setUserPasswd(ChocoApplication.getInstance().getPassword());
				else
					user.setUserPasswd(ChocoApplication.getInstance().getLoginUser().getUserPasswd());
			} else {
				user.setUserPasswd(user.getUserPasswd());
			}

			// OAuth TID
			user.setUserTid(popupData.loginUser.identity);

			// 자동로그인 사용유저로 무조건 등록
			user.setIsAuto(true);
			user.setDeviceKey(DeviceUtils.getDeviceKey(context ,false));
			user.setNewestAppVersion(popupData.version);

			// For any join cert type other than "E", an empty SNS access token or SNS id is filled
			// from the values the application holds.
			if(!user.getJoincertitype().equals("E")) {
				if (StringUtils.isEmpty(user.getSnsAccessToken())) {
					if (StringUtils
							.isNotEmpty(ChocoApplication.getInstance().getSnsAccessToken()))
						user.setSnsAccessToken(ChocoApplication.getInstance().getSnsAccessToken());
				}

				if (StringUtils.isEmpty(user.getJoinsnsid())) {
					if (StringUtils.isNotEmpty(ChocoApplication.getInstance().getJoinsnsid()))
						user.setJoinsnsid(ChocoApplication.getInstance().getJoinsnsid());
				}
			}


			user.setDeviceKey(DeviceUtils.getDeviceKey(context, false));
			// 세션에 현재 사용자 등록
			ChocoApplication.getInstance().setLoginUser(user);

			// 이곳에서 설정의 사용자 정보 업데이트
			ChocoApplication.getInstance().getChocoSettings().putUser(user);

			// Oauth TID 업데이트
			BaseChocoRequestCommand.doCheckTokenInternal(null);

			// Only migrated accounts restart the connect service and push the token update.
			if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
				// 토큰 업데이트
				ChocoApplication.getInstance().getChocoServiceManager().startServiceLucyConnect();
				ChocoJobService.updateToken(context);
			}

	}

	/**
	 * Builds a sub-user from the home owner's profile and the id and password given to this task,
	 * then saves it with putSubUser; the session user is not touched. It does nothing when owner
	 * is null.
	 */
	public void setResultUser(Context context, MinihompyViewData myViewData) {

		if(myViewData.owner == null)
			return;

		Timber.i("setResultUser owner @@@ "+myViewData.owner.identity);

		User authUser = new User();

		// An id without "@" gets a fixed mail domain appended; the field itself changes, so a
		// second call does not append it twice.
		if(!id.contains("@"))
			id = id+"@nate.com";

		authUser.setUserId(id);
		authUser.setEmail(id);
		authUser.setUserPasswd(pw);
		authUser.setUserTid(myViewData.owner.identity);
		authUser.setThumbnail(myViewData.owner.image);
		authUser.setNickName(myViewData.owner.nickname);
		authUser.setFirstname(myViewData.owner.name);
		authUser.setUserNo(myViewData.owner.userNo);
		Timber.i("setResultUser AuthUser @@@ "+authUser.getUserTid());
		ChocoApplication.getInstance().getChocoSettings().putSubUser(authUser);

	}

	/**
	 * Must be called before execute, since doInBackground reads the flag to choose the request.
	 */
	public void setLogin(boolean isLogin){
		this.isLogin = isLogin;
	}

}
