/*
 * Gives a member whose session holds a token two ways to migrate their account: an
 * existing-account login in a web view, or a server request that issues new credentials. start()
 * launches the screen only when the application holds a token, and passes that token as the
 * "token" extra that onCreate keeps in loginToken. The existing-account button opens the web view
 * for a result, and any result with the matching request code closes this screen. The no-account
 * button disables both buttons and sends loginToken through RequestIDPW4WeldedexCommand. A success
 * stores the returned user, finalizes login and opens the main screen. Back navigation always goes
 * to the forced-migration flow.
 */
package com.allerio.apps.popcorn.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.login.RequestIDPW4WeldedexCommand;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.user.RequestIDPW4WeldedexResult;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.ui.sns.SNSFragment;
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.util.NavigationUtil;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy.login.LoginSubmitTask;
import com.weldedex.minihompy.user.UserManager;

import org.apache.commons.lang.StringUtils;

public class MemberMigrationRequestActivity extends BaseChocoFragmentActivityFinishNotCheck implements SNSFragment.SNSLoginInterface {
	private String		loginToken;
	
	/**
	 * Tags the web view launch so that onActivityResult can tell its result apart from others.
	 */
	private static int aireLoginRequestCode = 1001;

	/**
	 * A null context does nothing, and an empty token shows a failure toast without launching.
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP with
	 * SINGLE_TOP reuses an instance already on top of the stack.
	 */
	public static void start(Context context) {
		if (context == null) return;

		String weldedexToken = ChocoApplication.getInstance().getWeldedexToken();

		if (StringUtils.isEmpty(weldedexToken)) {
			ToastManager.showToast(context, R.string.str_common_reg_fail);
			return;
		}

		Intent intent = new Intent(context, MemberMigrationRequestActivity.class);
		intent.putExtra("token", new String(weldedexToken));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_request_migration);

        // Later sent as the "token" parameter of the no-account request; it is null if the intent
        // lacks the extra.
        loginToken = getIntent().getStringExtra("token");

        // 액션바
		setActionBarVisible(true);
		setActionBarLayout(R.layout.actionbar_weldedex_migration_request);
		setActionBarText1(getResources().getString(R.string.str_request_migration));
		// Routes through onBackPressed, so this button also leads to the forced-migration flow
		// rather than simply closing the screen.
		setActionBarMenuButton1OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setActionBarMenuButton1SetBackground(R.drawable.selector_btn_tprv);
		// 버튼
		((TextView) findViewById(R.id.str_request_migration_recommend_title)).setText(Html.fromHtml(getString(R.string.str_request_migration_recommend_title)));
		findViewById(R.id.btn_have_aire_account).setOnClickListener(aireLoginClickListener);
		findViewById(R.id.btn_have_no_aire_account).setOnClickListener(noAireAccountClickListener);

	}
	
	private View.OnClickListener aireLoginClickListener = view->{
		fadeIn(view);
	};
	
	/**
	 * Builds the query from the stored login id, the login user's password and the token, passing
	 * each through Uri.encode so that characters such as & or = cannot split the query string.
	 */
	private void fadeIn (View view) {
		WebViewActivity.loginTryStartsWithResult(this,
				ConstApi.ChocoDomain.WWW + "/user/umWeldedexAireLogin?cyid=" + Uri.encode(UserManager.getUser(this).getLoginId())
				+ "&cypwd=" + Uri.encode(ChocoApplication.getInstance().getLoginUser().getUserPasswd()) + "&token=" + Uri.encode(ChocoApplication.getInstance().getWeldedexToken()), aireLoginRequestCode);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so any result code, including a cancel, closes this
		// screen.
		if(aireLoginRequestCode == requestCode) {
			finish();
		}
	}

	// 에어계정이 없는 경우 버튼 핸들러 
	private View.OnClickListener noAireAccountClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Disabling both buttons keeps a second request from starting while this one runs.
			setAccountButtonsEnabled(false);
			ProgressDialog.showWeldedexProgressScreen(MemberMigrationRequestActivity.this);

			DefaultResultListener _listener = new DefaultResultListener() {
				// 결과 처리
				public void handleResult(RequestIDPW4WeldedexResult response) {
					if (MemberMigrationRequestActivity.this == null
							|| isFinishing()) {
						return;
					}
					hideLoadingLayout();

					// Only a non-null response with result code 100 takes the login path; any
					// other response shows the server's message instead.
					if (response != null && response.getResultCodeInt() == 100) {
						String id = response.getResultData().getUserid();
						String pwd = response.getResultData().getPasswd();
						String userno = response.getResultData().getUserno();

						// 에어라이브 계정 연동 용
						User user = new User();
						user.setUserId(id);
						user.setUserPasswd(pwd);
						user.setUserNo(userno);
						
						ChocoApplication.getInstance().setLoginUser(user);
						
						LoginSubmitTask.finalizeLogin(MemberMigrationRequestActivity.this);
						MainFragmentActivity.startBaseActivity(MemberMigrationRequestActivity.this);
						finish();
					} else {
						if (MemberMigrationRequestActivity.this != null
								&& !isFinishing()) {
							hideLoadingLayout();
						}

						ToastManager.showToast(MemberMigrationRequestActivity.this, response.getResultMessage());
					}
				}

				@Override
				public void onResult(Object response) {
					// The cast relies on the command producing the result class passed to its
					// constructor.
					handleResult((RequestIDPW4WeldedexResult) response);
				}

				@Override
				public void onFail() {
					// Re-enables the buttons so the user can retry, and removes the progress
					// screen.
					ToastManager.showToast(MemberMigrationRequestActivity.this, R.string.str_common_post_fail);

					if (MemberMigrationRequestActivity.this != null
							&& !isFinishing()) {
						setAccountButtonsEnabled(true);
					}
					ProgressDialog.hideWeldedexProgressScreen(MemberMigrationRequestActivity.this);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after the request ends and restores the buttons in the same way as
					// onFail.
					if (MemberMigrationRequestActivity.this != null
							&& !isFinishing()) {
						setAccountButtonsEnabled(true);
					}
					ProgressDialog.hideWeldedexProgressScreen(MemberMigrationRequestActivity.this);
				}

				@Override
				public void onCancel() {

				}
			};
			RequestIDPW4WeldedexCommand command = new RequestIDPW4WeldedexCommand(_listener, MemberMigrationRequestActivity.this, RequestIDPW4WeldedexResult.class, false);
			// Sends the token received through the launch intent, not the value the application
			// holds now.
			command.add("token", loginToken);
			command.execute();
		}
	};

	/**
	 * Toggles both account buttons together. Enabling also shows the progress screen and disabling
	 * hides it, so onFail and onFinish hide the screen again right after enabling.
	 */
	private void setAccountButtonsEnabled(boolean isEnabled) {
		if (isEnabled) {
			ProgressDialog.showWeldedexProgressScreen(MemberMigrationRequestActivity.this);
		} else {
			ProgressDialog.hideWeldedexProgressScreen(MemberMigrationRequestActivity.this);
		}
		findViewById(R.id.btn_have_aire_account).setEnabled(isEnabled);
		findViewById(R.id.btn_have_no_aire_account).setEnabled(isEnabled);
	}

	@Override
	public void onBackPressed() {
		NavigationUtil.callMemberMigrationForce(this);
	}

	@Override
	public void loadingPopupWindow(boolean isLoading) {
		if (isLoading) {
			createLoadingLayout();
		} else {
			hideLoadingLayout();
		}

	}
}
