/*
 * Runs a multi-step sign-up flow inside one activity. Six fragments declared in the layout are
 * shown one at a time, and each hands its input back through the JoinFragmentInterface setters
 * into a single joinUserInfo object. Fragments call changeNextFragment to move along the email,
 * name, birthday and agreement steps. After the last step, the collected fields are sent as one
 * join command. The result code either starts an automatic login after a 1.5 second delay or
 * reopens the nickname or email re-entry step, and the current step and user info are saved so the
 * flow can resume after process death.
 */
package com.allerio.apps.popcorn.ui.join;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.TotalLoginOutManager;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.join.JoinMemberSNSCommand;
import com.allerio.apps.popcorn.model.join.ResultJoinMemberSNS;
import com.allerio.apps.popcorn.model.join.joinUserInfo;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.login.MemberMigrationRequestActivity;
import com.allerio.apps.popcorn.ui.login.NewLoginFActivity;
import com.allerio.apps.popcorn.ui.login.NewLoginSelectFActivity;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.minihompy.login.LoginSubmitTask;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class JoinFActivity extends BaseChocoFragmentActivityFinishNotCheck implements JoinFragmentInterface {
	protected static final String TAG = "JoinFActivity";
	public static void start(Context context){
		Intent i = new Intent(context, JoinFActivity.class);
		context.startActivity(i);
	}
	/**
	 * The email is lowercased here and later placed into the email fragment by onCreate; a null
	 * email throws before the activity is started.
	 */
	public static void start(Context context ,String email){
		Intent i = new Intent(context, JoinFActivity.class);
		i.putExtra("userEmail", email.toLowerCase());
		context.startActivity(i);
	}
	
	/**
	 * Puts the id, password and nickname into the intent as extras, with the nickname stored under
	 * the userNo key.
	 */
	public static void start(Context context, int resultRequestCode, String id, String passwd, String nickName) {
        Intent intent = new Intent(context, JoinFActivity.class);
        intent.putExtra("userId", id);
        intent.putExtra("userPw", passwd);
        intent.putExtra("userNo", nickName);
        context.startActivity(intent);
    }
	
	
	/**
	 * Steps of the flow. Only the first four form the forward chain in nextFragmentIndex; the two
	 * re-input steps are reached from handleJoinResult or from restored state.
	 */
	public enum JoinFragmentIndex{
		JOIN_EMAIL, JOIN_NAME, JOIN_BIRTHDAY_INPUT, JOIN_AGREEMENT, JOIN_EMAIL_REINPUT, JOIN_NICKNAME_REINPUT
	}
	/**
	 * Tracks which step is visible; every showFragment call sets it, and it is saved for state
	 * restoration.
	 */
	private JoinFragmentIndex currentFragmentIndex;
	/**
	 * Holds every value the fragments report, and is the only source for the join request and for
	 * the login that follows it.
	 */
	private joinUserInfo userInfo;
	ChocoApplication application = ChocoApplication.getInstance();
	
	private JoinEmailFragment emailFragment;
	private JoinNameFragment nameFragment;
	private JoinBirthdayInfoFragment birthdayFragment;
	private JoinAgreementFragment agreementFragment;
	private JoinEmailReInputFragment emailReinputFragment;
	private JoinNicknameReInputFragment nicknameReinputFragment;

	/**
	 * Request code for JoinCompleteActivity; onActivityResult compares against it to open the main
	 * screen.
	 */
	static int joinCompleteRequestCode = 1000;
	protected boolean mLoginSuccess;
	TotalLoginOutManager loginOutManager;
	/**
	 * Set while a join request is in flight, so that a second submit is ignored and back presses
	 * do nothing.
	 */
	private boolean joinRequesting;
	
	
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.new_join_fragment_activity_layout);

		setActionBarVisible(true);
		setActionBarLayout(R.layout.new_actionbar_back_centertext);
		setActionBarText1(getResources().getString(R.string.str_login_join_member));
		
		// The fragments are declared statically in the layout, so they are looked up by id rather
		// than created here.
		emailFragment = (JoinEmailFragment) getSupportFragmentManager().findFragmentById(R.id.join_email_fragment);
		nameFragment = (JoinNameFragment) getSupportFragmentManager().findFragmentById(R.id.join_name_fragment);
		birthdayFragment = (JoinBirthdayInfoFragment) getSupportFragmentManager().findFragmentById(R.id.join_birthday_input);
		agreementFragment = (JoinAgreementFragment) getSupportFragmentManager().findFragmentById(R.id.join_agreement);
		emailReinputFragment = (JoinEmailReInputFragment) getSupportFragmentManager().findFragmentById(R.id.join_email_reinput);
		nicknameReinputFragment = (JoinNicknameReInputFragment) getSupportFragmentManager().findFragmentById(R.id.join_nickname_reinput);
		
		// Starts empty; after process death, onRestoreInstanceState replaces it with the saved
		// copy.
		userInfo = new joinUserInfo();
		
		// The email step is shown first, so the index check below always passes right after this
		// call and the prefilled email goes into that fragment.
		showFragment(JoinFragmentIndex.JOIN_EMAIL);
		if(getIntent().hasExtra("userEmail")) {
			if(currentFragmentIndex == JoinFragmentIndex.JOIN_EMAIL) emailFragment.setEmail(getIntent().getStringExtra("userEmail"));
		}
		
		// 권한 관련 리스너
        mOnPermissionResultListener = new OnPermissionResultListener() {
            @Override
            public void onPermissionResult(int reqCode) {
                // Only request code 73 is handled. Whether or not the login permissions were
                // granted, the user goes to the main screen and this activity closes, with a toast
                // shown only when they were denied.
                if (reqCode == 73) {
                	if (!PermissionUtils.checkPermission(JoinFActivity.this, DefinePermission.Permission.LIST_LOGIN)) {
                		ToastManager.showCardToast(JoinFActivity.this, PermissionUtils.getPermissionFailString(JoinFActivity.this, DefinePermission.Permission.LIST_LOGIN));
                    }

                	MainFragmentActivity.start(JoinFActivity.this);
                	finish();
                }
            }
        };
		
	}

	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
		
	}

	// 메모리 kill 에서 필요한 데이터 저장
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Both the enum and joinUserInfo are stored with putSerializable, so joinUserInfo has to
		// stay Serializable for this to compile.
		outState.putSerializable("CurrentShownFragmentViewIdx", currentFragmentIndex);
		outState.putSerializable("JoinUserInfo", userInfo);
		
	}
	
	// 메모리 kill 에서 필요한 데이터 복원
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores and shows the saved step first, then swaps in the saved userInfo so that
		// answers given earlier survive.
		currentFragmentIndex = (JoinFragmentIndex) savedInstanceState.getSerializable("CurrentShownFragmentViewIdx");
		showFragment(currentFragmentIndex);
		userInfo = (joinUserInfo) savedInstanceState.getSerializable("JoinUserInfo");
	}
	
	/**
	 * Hides every fragment and shows the requested one in the same transaction, so exactly one
	 * step is visible after the commit; the commit is asynchronous, but currentFragmentIndex
	 * updates at once.
	 */
	private void showFragment(JoinFragmentIndex index){
		Fragment showFragment = getFragment(index);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideAllFragments(transaction);
		transaction.show(showFragment);
		transaction.commit();
		currentFragmentIndex = index;
	}
	
	/**
	 * Returns null after the agreement step and for both re-input steps, which changeNextFragment
	 * treats as the signal to submit. For example, JOIN_BIRTHDAY_INPUT gives JOIN_AGREEMENT, and
	 * JOIN_AGREEMENT gives null.
	 */
	private JoinFragmentIndex nextFragmentIndex(JoinFragmentIndex index){
		
		if(JoinFragmentIndex.JOIN_EMAIL.equals(index)){
			return JoinFragmentIndex.JOIN_NAME;
		}else if(JoinFragmentIndex.JOIN_NAME.equals(index)){
			return JoinFragmentIndex.JOIN_BIRTHDAY_INPUT;
		}else if(JoinFragmentIndex.JOIN_BIRTHDAY_INPUT.equals(index)){
			return JoinFragmentIndex.JOIN_AGREEMENT;
		}
		
		return null;
	}
	
	private Fragment getFragment(JoinFragmentIndex index){
		if(JoinFragmentIndex.JOIN_EMAIL.equals(index)){
			return emailFragment;
		}else if(JoinFragmentIndex.JOIN_NAME.equals(index)){
			return nameFragment;
		}else if(JoinFragmentIndex.JOIN_BIRTHDAY_INPUT.equals(index)){
			return birthdayFragment;
		}else if(JoinFragmentIndex.JOIN_AGREEMENT.equals(index)){
			return agreementFragment;
		}else if(JoinFragmentIndex.JOIN_EMAIL_REINPUT.equals(index)){
			return emailReinputFragment;
		}else if(JoinFragmentIndex.JOIN_NICKNAME_REINPUT.equals(index)){
			return nicknameReinputFragment;
		}else {
			return null;
		}
	}
	
	private void hideAllFragments(FragmentTransaction transaction){
		transaction.hide(emailFragment);
		transaction.hide(nameFragment);
		transaction.hide(birthdayFragment);
		transaction.hide(agreementFragment);
		transaction.hide(emailReinputFragment);
		transaction.hide(nicknameReinputFragment);
	}
	
	@Override
	public void onBackPressed() {
		// While a join request is running, back presses are ignored; otherwise the user must
		// confirm cancellation.
		if(!joinRequesting) {
			showCancelDialog();
		}
	}
	
	@Override
	public void changeNextFragment(JoinFragmentIndex index) {
		// A null next step means nothing is left to fill in, so the request is sent. A re-input
		// fragment passing its own index resubmits the same way.
		JoinFragmentIndex next = nextFragmentIndex(index);
		if(next != null){
			showFragment(next);
		}else{
			joinMemberSnsStart();
		}
	}
	
	@Override
	public void setEmail(String data) {
		userInfo.setUser_id(data);
	}

	@Override
	public void setPassword(String data) {
		// The confirmation field gets the same value, so the two always match in the request.
		userInfo.setPw(data);
		userInfo.setConfirm_pw(data);
	}

	@Override
	public void setFirstName(String data) {
		userInfo.setFirstName(data);
	}
	@Override
	public void setLastName(String data) {
		userInfo.setLastName(data);
	}
	@Override
	public void setNickName(String data) {
		userInfo.setNickname(data);
	}

	@Override
	public void setBirthday(int year, int month, int day) {
		
		userInfo.setYear(String.valueOf(year));
		// Month and day are zero-padded to two digits: month 3 becomes "03", while 11 stays "11".
		// The ternary yields either a String or an Integer, and String.valueOf turns both into
		// text.
		userInfo.setMonth(String.valueOf(month < 10 ? "0" + month : month));
		userInfo.setDay(String.valueOf(day < 10 ? "0" + day : day));
		
		
	}

	@Override
	public void setMailAgree(boolean data) {
		// Stored as Y or N, the form sent in the mailAgreeYn parameter.
		userInfo.setMailAgreeYn(data ? "Y" : "N");
	}

	CustomDialog.OnButtonClickListener dialogButtonListener = new CustomDialog.OnButtonClickListener() {
		@Override
		public void onPositiveButtonClick(View v) {
			NewLoginSelectFActivity.start(JoinFActivity.this);
			finish();
		}

		@Override
		public void onNegativeButtonClick(View v) {

		}

		@Override
		public void onDismiss() {

		}
	};
	
	@Override
	public void onClickCancel() {
		showCancelDialog();
	}
	
	@Override
	public void showCancelDialog() {
		// The builder is final so the button listeners can reach its dialog. OK finishes this
		// activity without opening another screen, and Cancel only closes the dialog.
		final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
		dialogBuilder.setCustomMessage(getResources().getString(R.string.str_join_common_cancel_description));
		dialogBuilder.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				dialogBuilder.getDialog().dismiss();
			}
		});

		dialogBuilder.setCustomNegativeButton(R.string.str_common_cancel,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.getDialog().dismiss();
			}
		});
		dialogBuilder.show();
	}
	
	
	
	public void joinMemberSnsStart(){
		// Returns at once if a request is already in flight; onFinish clears the flag.
		if(joinRequesting) return;
		joinRequesting = true;
		DefaultResultListener listener = new DefaultResultListener(){
			@Override
			public void onStart() {
				super.onStart();
				showLoadingLayout();
			}

			@Override
			public void onResult(Object t) {
				handleJoinResult((ResultJoinMemberSNS ) t);
			}

			@Override
			public void onFail() {
				// The loading view is hidden only while the activity is alive, but the network
				// error toast is always shown.
				if(!isFinishing()) hideLoadingLayout();
				ToastManager.showCardToast(JoinFActivity.this, R.string.str_common_network_error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The flag stays set once the activity is finishing, so no further join can start
				// from it.
				if(!isFinishing()) joinRequesting = false;
			}
			
		};

		String nickName = userInfo.getNickname();
		// When no nickname was entered, one is built from the name with no separator. In a Korean
		// locale the last name comes first, so last A with first B gives "AB"; in other locales it
		// gives "BA".
		if (StringUtils.isEmpty(nickName)) {
			// 한국 로케일은 성 + 이름 순서
			if (Locale.KOREA.getCountry().equals(getResources().getConfiguration().locale.getCountry()))
			{
		    	nickName = userInfo.getLastName() + userInfo.getFirstName();
		    } else {
		    	nickName = userInfo.getFirstName() + userInfo.getLastName();
		    }
		}
		
		// Phone, certification and SNS fields are read from userInfo even though no setter in this
		// activity fills them.
		JoinMemberSNSCommand joinMemberSnsCommand = new JoinMemberSNSCommand(listener, this, ResultJoinMemberSNS.class, true);
		joinMemberSnsCommand.put("passwd", userInfo.getPw());
		joinMemberSnsCommand.put("deviceKey", DeviceUtils.getDeviceKey(this, false));
		joinMemberSnsCommand.put("hpNo", userInfo.getPhone_num());
		joinMemberSnsCommand.put("countryTelNo", userInfo.getCountry_num());
		
		// The derived nickname is sent, while userInfo keeps its own nickname, which may be empty.
		joinMemberSnsCommand.put("nickname", nickName);
		
		joinMemberSnsCommand.put("userid", userInfo.getUser_id());
		joinMemberSnsCommand.put("mVersion", DeviceUtils.getAppVersion(this));
		joinMemberSnsCommand.put("APPTYPE", "3");
		joinMemberSnsCommand.put("certSeqNo", userInfo.getCert_seq_no());
		
		joinMemberSnsCommand.put("firstName", userInfo.getFirstName());
		joinMemberSnsCommand.put("lastName", userInfo.getLastName());
		joinMemberSnsCommand.put("year", userInfo.getYear());
		joinMemberSnsCommand.put("month", userInfo.getMonth());
		joinMemberSnsCommand.put("day", userInfo.getDay());
		joinMemberSnsCommand.put("mailAgreeYn", userInfo.getMailAgreeYn());
		joinMemberSnsCommand.put("smsAgreeYn", userInfo.getSmsAgreeYn());
		joinMemberSnsCommand.put("joinsnsid", userInfo.getJoinsnsid());
		joinMemberSnsCommand.put("joincertitype", userInfo.getJoincertitype());
		joinMemberSnsCommand.put("joinsnstoken", userInfo.getJoinsnstoken());
		
		joinMemberSnsCommand.put("picture", userInfo.getPicture());
		
		joinMemberSnsCommand.execute();
	}
	
	
	protected void handleJoinResult(ResultJoinMemberSNS resultJoinMemberSns){
		// Drops results that are null or that arrive after the activity began finishing.
		if(isFinishing() || resultJoinMemberSns == null) return;
		int result = resultJoinMemberSns.getResultCodeInt();
		
		// Code 100 keeps the loading view up and moves on to login. Codes 905 and 914 hide it and
		// reopen the nickname or email re-entry step, showing the server message.
		if (result == 100) {
			completeJoinLogin();
		} else if(result == 905){
			hideLoadingLayout();
			showFragment(JoinFragmentIndex.JOIN_NICKNAME_REINPUT);
			ToastManager.showToast(this, resultJoinMemberSns.getResultMessage());
		} else if(result == 914){
			hideLoadingLayout();
			showFragment(JoinFragmentIndex.JOIN_EMAIL_REINPUT);
			ToastManager.showToast(this, resultJoinMemberSns.getResultMessage());
		} else {
			hideLoadingLayout();
			// A missing or empty message shows no toast.
			if (StringUtils.isNotEmpty(resultJoinMemberSns.getResultMessage())) {
				ToastManager.showToast(this, resultJoinMemberSns.getResultMessage());
			}
		}
	}

	private void completeJoinLogin(){
		// Posts a join-complete event on the shared bus before the login starts.
		BusProvider.getInstance().post(new NewLoginFActivity.BusEventJoinComplete());
		loginOutManager = new TotalLoginOutManager(this);
		final LoginSubmitTask.OnsuccessCyLoginListener loginListener = new LoginSubmitTask.OnsuccessCyLoginListener() {
			
			@Override
			public void onSuccessLoginProcess(int nNeedShowTutorial) {
				hideLoadingLayout();
				// A value of 0 opens the completion screen for a result, 1 opens the migration
				// request screen, and any other value only hides the loading view.
				switch (nNeedShowTutorial) {
				case 0:
					JoinCompleteActivity.startActivityForResult(JoinFActivity.this, joinCompleteRequestCode);
					break;
				case 1:
					MemberMigrationRequestActivity.start(JoinFActivity.this);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onFailedLoginProcess(int errorCode, String msg) {
				hideLoadingLayout();
				// If login fails, the session is fully logged out, and the activity closes once
				// the logout reports back.
				TotalLoginOutManager.totalLogOut(JoinFActivity.this,true,true,new TotalLoginOutManager.LogoutCallback() {
					@Override
					public void logoutComplete(int result) {
						if(!isFinishing()) finish();
					}
				});
			}
		};
		
		// Handler 1.5초 딜레이
		Handler handler = new Handler();
		// The login runs 1500 ms after the join result, using the email and password collected in
		// userInfo as credentials.
		handler.postDelayed(new Runnable() {
		    public void run() {
		    	loginOutManager.goWeldedexLogin(userInfo.getUser_id(), userInfo.getPw(), loginListener);
		    }
		}, 1500);
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the completion screen, whatever its resultCode, opens the main screen at
		// bottom index 30.
		if(requestCode == joinCompleteRequestCode){
			MainFragmentActivity.startByBottomIndex(this, 30);
		}
	}
	@Override
	public String getScreenName() {
		return "회원가입";
	}
}
