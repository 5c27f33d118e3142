/*
 * Drives an email/password login screen. onCreateView builds the two input layouts, embeds
 * Facebook and Google child fragments and sends every button to onClick. onActivityCreated sets
 * the hints and input types, plus the callbacks that keep the login button enabled only while both
 * fields have text. A login tap passes a permission check under request code 80 and then calls
 * loginStart, which checks the fields, shows a progress screen and hands the credentials to
 * TotalLoginOutManager with a listener. On success the listener routes to a deep-link target, the
 * shop, the main screen or the migration screen; repeated 401 failures reveal the help-desk
 * section instead.
 */
package com.allerio.apps.popcorn.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.TotalLoginOutManager;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.ui.sns.FacebookFragment;
import com.allerio.apps.popcorn.ui.sns.GooglePlusFragment;
import com.allerio.apps.popcorn.ui.sns.SNSFragment;
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity;
import com.allerio.apps.popcorn.utils.NumberUtil;
import com.allerio.apps.popcorn.utils.SocketUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.allerio.apps.popcorn.widget.layout.PopcornInputLayout;
import com.pelridor.minihompy.R;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy.login.LoginSubmitTask;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public class NewLoginFragment extends ChocoFragment implements View.OnClickListener{
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
    FacebookFragment facebookFragment;
    GooglePlusFragment googlePlusFragment;
    private ChocoApplication application;
    private PopcornInputLayout idLayout;
    private PopcornInputLayout passwordLayout;
    private Button loginButton;
    private EditText idInput;
    private EditText passwordInput;
    private TotalLoginOutManager loginOutManager;
    protected String mType;
	protected String mValue;
	private View helpDeskLayout;
	
	private final String className = getClass().getSimpleName();
	/**
	 * Counts 401 responses across login attempts. When the count reaches maxRetryCount it returns
	 * to zero and the help-desk layout is made visible, so with a limit of 3 the third, sixth and
	 * later 401 responses each trigger it.
	 */
	private final int maxRetryCount = 3;
	private int failCount = 0;
	/**
	 * While false, login starts at once and checkDrawOverlayPermission is not consulted.
	 */
	private boolean needDrawOverlay = false;
	/**
	 * Set through setExternalLogin. When true, a successful login of an existing account (result
	 * 0) returns RESULT_OK to the caller instead of opening the main or shop screen.
	 */
	private boolean externalLogin = false;
	private NewLoginFActivity loginActivity;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a NewLoginFActivity, because its behaviorSubject and shop-login state
		// are read later; any other host makes this cast throw.
		loginActivity = (NewLoginFActivity) getActivity();
	}
	
	@Override
	public String getScreenName() {
		return "로그인";
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.new_login_layout, container, false);
        
        idLayout = (PopcornInputLayout) rootView.findViewById(R.id.login_id_layout);
        idLayout.setTitleVisible(View.GONE);
        idInput = (EditText) idLayout.findViewById(R.id.common_new_input_form_body);
        
        passwordLayout = (PopcornInputLayout) rootView.findViewById(R.id.login_password_layout);
        passwordLayout.setTitleVisible(View.GONE);
        passwordInput = (EditText) passwordLayout.findViewById(R.id.common_new_input_form_body);
        loginButton = (Button) rootView.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        // Each ID emitted by the host's subject is written into the ID field, and focus moves to
        // the password field.
        bind(loginActivity.behaviorSubject)
		        .subscribe(s -> setIdText(s));
        
        // The SNS fragments are created here, so setExternalLogin and the forwarding in
        // onActivityResult and permissionResult only work after this method has run.
        facebookFragment = new FacebookFragment();
        googlePlusFragment = new GooglePlusFragment();
        loginOutManager = new TotalLoginOutManager(getActivity());
        
        fragmentManager = getChildFragmentManager();
        // One transaction places both child fragments into their placeholder containers and
        // commits them together.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.login_facebook_fragment, facebookFragment);
        fragmentTransaction.replace(R.id.login_google_fragment, googlePlusFragment);
        fragmentTransaction.commit();
        
        rootView.findViewById(R.id.login_facebook_btn).setOnClickListener(this);
        rootView.findViewById(R.id.login_google_btn).setOnClickListener(this);
        rootView.findViewById(R.id.find_id_text_button).setOnClickListener(this);
        rootView.findViewById(R.id.find_pw_text_button).setOnClickListener(this);
        rootView.findViewById(R.id.allerio_login_button).setOnClickListener(this);
        rootView.findViewById(R.id.join_member_text_button).setOnClickListener(this);
        
        // 서버 설정 화면은 t, q 빌드에서만 보인다
        if("t".equals("prd") || "q".equals("prd")){
        	setupResetButton(rootView);
    	}
        
        // This section is made visible by onFailedLoginProcess after repeated 401 failures. Its
        // description is HTML whose links are rewired by setLinkedHtmlText.
        helpDeskLayout = rootView.findViewById(R.id.login_help_desk_layout);
        setLinkedHtmlText((TextView) rootView.findViewById(R.id.login_help_desk_description), getString(R.string.str_login_help_desk));
        
        return rootView;
    }
	
	private void setIdText(String id){
		idInput.setText(id);
		passwordInput.requestFocus();
	}
	
	/**
	 * Shows a panel where a server IP can be typed. Tapping reset saves the address to the app
	 * settings and then ends the process.
	 */
	private void setupResetButton(final ViewGroup root){
    	root.findViewById(R.id.datalayout).setVisibility(View.VISIBLE);
		root.findViewById(R.id.reset).setBackgroundResource(0);
		root.findViewById(R.id.edit).setBackgroundResource(0);
		root.findViewById(R.id.edit).setBackgroundColor(Color.TRANSPARENT);
		root.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ip = ((EditText)root.findViewById(R.id.edit)).getText().toString();
				
				// An empty entry skips validation and is saved as an empty value. A non-empty
				// entry must pass IPAddressValidator; otherwise the field is cleared and nothing
				// is saved.
				if(StringUtils.isEmpty(ip)){
					ip = "";
				} else {
					SocketUtils.IPAddressValidator validator = new SocketUtils.IPAddressValidator();
					if (!validator.validate(ip)) {
						((EditText)root.findViewById(R.id.edit)).setText("");
						return;
					}
				}
				ChocoApplication.getInstance().getChocoSettings().putString("", ip);
				System.exit(0);
			}
		});
    }

	/**
	 * Requires onCreateView to have run first, since both SNS fragments are dereferenced here.
	 */
	public void setExternalLogin(boolean isExternalLogin){
		this.externalLogin = isExternalLogin;
		facebookFragment.setExternalLogin(isExternalLogin);
		googlePlusFragment.setExternalLogin(isExternalLogin);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 marks the return from the overlay-permission screen. On API 23 and
		// later, login resumes only if overlay drawing is now allowed; on older versions nothing
		// happens. Every other request code is passed to the Facebook fragment.
		if(requestCode == loginRequestCode) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.canDrawOverlays(getContext())) {
					loginStart();
				}
			}
		} else {
			facebookFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clears any logged-in user each time the hosting activity is created, before a new login
		// is attempted.
		ChocoApplication.getInstance().setLoginUser(null);
		
		Intent intent = getActivity().getIntent();
		// Optional deep-link target read from the hosting activity's intent. Both values must be
		// non-empty for a successful login to open it instead of the usual screens.
		mType = intent.getStringExtra("type");
		mValue = intent.getStringExtra("data");
		application = (ChocoApplication) getActivity().getApplicationContext();
		idLayout.setHintString(R.string.str_join_email_error_addr_empty2);
		idLayout.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
		idLayout.setChocoInputLayoutCallback(mIdCallback);
		idLayout.setOnTextWatcher(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				idLayout.setLowerCase();
			}
		});
		passwordLayout.setHintString(R.string.str_join_email_error_pw_empty);
		passwordLayout.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		passwordLayout.setChocoInputLayoutCallback(mPasswordCallback);
		// Sets the initial enabled state; after this, both input callbacks recompute it on each
		// text change.
		updateLoginButtonState();
		
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_facebook_btn:
			facebookFragment.loginClick();
			break;
		case R.id.login_google_btn:
			googlePlusFragment.onClick(googlePlusFragment.mSignInButton);
			break;
        case R.id.find_id_text_button:
        	WebViewActivity.loginTryStarts(getActivity(), ConstApi.ChocoDomain.WELDEDEX_MEMBER_WEB+"/mcy/helpdesk/find.sk?cp=&r_url=&from=id");
        	break;
        case R.id.find_pw_text_button:
        	WebViewActivity.loginTryStarts(getActivity(), ConstApi.ChocoDomain.WELDEDEX_MEMBER_WEB+"/mcy/helpdesk/find.sk?cp=&r_url=&from=pwd");
        	break;
        case R.id.allerio_login_button:
        	WebViewActivity.loginTryStarts(getActivity(),ConstApi.ChocoDomain.WWW+"/user/umIntegrationInfo");
        	break;
        case R.id.join_member_text_button:
        	NewLoginSelectFActivity.start(getActivity());
        	break;
        case R.id.login_button:
        	// The permission listener comes from the host only if it implements
        	// PermissionHandleInterface; otherwise null is passed.
        	OnPermissionResultListener listener =  (getActivity() instanceof PermissionHandleInterface) ? 
        			((PermissionHandleInterface)getActivity()).getOnPermissionResultListener() : null;
        	
        	// A true result starts login here. Otherwise login can resume in permissionResult
        	// under request code 80, which repeats the same overlay branch.
        	if (PermissionUtils.shouldShowRequestPermission(getActivity(), R.string.str_permission_function_common
    				, DefinePermission.Permission.LIST_LOGIN, 80, listener)){
        		if(!needDrawOverlay){
        			loginStart();
        		} else {
        			if (checkDrawOverlayPermission()) {
        				loginStart();
        			}
        		}
        	}
        	break;
		}
	}
	
	protected ChocoInputLayoutCallback mIdCallback = new ChocoInputLayoutCallback() {
		private static final long serialVersionUID = 4924093098420717842L;
		
		@Override
		public void onTextChanged(TextView titleView) {
			updateLoginButtonState();
		}
	};
	
	protected ChocoInputLayoutCallback mPasswordCallback = new ChocoInputLayoutCallback() {
		private static final long serialVersionUID = -650099687425109713L;
		
		@Override
		public void onTextChanged(TextView titleView) {
			updateLoginButtonState();
		}
	};
	
	/**
	 * Request code that onActivityResult treats as the return from the overlay-permission screen.
	 */
	int loginRequestCode = 1000;

	/**
     * 시스템 로그인을 요청한다.
     */
	public void loginStart(){
		// An empty ID or password shows a toast and returns before the progress screen appears, so
		// these paths need no hide call.
		if(idLayout.getText().length() == 0){
			ToastManager.showCardToast(getActivity(), R.string.str_address_search_err_toast_empty_email);
			return;
		}
		if(passwordLayout.getText().length() == 0){
			ToastManager.showCardToast(getActivity(), R.string.str_login_password_empty);
			return;
		}
		
		// The progress screen stays up until one of the listener callbacks hides it.
		ProgressDialog.showWeldedexProgressScreen(getActivity());
		LoginSubmitTask.OnsuccessCyLoginListener loginListener = new LoginSubmitTask.OnsuccessCyLoginListener() {
			@Override
			public void onSuccessLoginProcess(final int resultCode) {
				// The callback can arrive after the fragment is detached, when getActivity()
				// returns null. In that case the result is ignored.
				FragmentActivity act = getActivity();
				if(act == null) return;
				
				ProgressDialog.hideWeldedexProgressScreen(act);
				
				OnPermissionResultListener listener =  (act instanceof PermissionHandleInterface) ? 
						((PermissionHandleInterface)act).getOnPermissionResultListener() : null;
				
				// Uses request code 71. When this returns false, the routing below is skipped and
				// permissionResult(71) performs its own routing later.
				if (PermissionUtils.shouldShowRequestPermission(act, R.string.str_permission_function_common
					, DefinePermission.Permission.LIST_LOGIN, 71, listener)){
					// For a deep link, type "F" opens the hompy screen with the value parsed as a
					// long and finishes the activity. Any other type opens the detail screen with
					// SINGLE_TOP and leaves this activity open.
					if(!StringUtils.isEmpty(mType) && !StringUtils.isEmpty(mValue)) {
						if (mType.equals("F")) {
							HompyActivityKT.start(act, NumberUtil.parseLongOrNull(mValue), true, false);
							act.finish();
						} else {
							DetailAireActivity.start(act, mValue, mType, Intent.FLAG_ACTIVITY_SINGLE_TOP);
						}
					} else {
						switch(resultCode){
							case 0 : //가입된 계정 로그인
								if (externalLogin){
									act.setResult(Activity.RESULT_OK);
									act.finish();
								} else {
									// gotoFreeitem values 0 to 3 each open the shop at that same
									// index. Any other value opens no screen, yet initShopLogin
									// still runs and the activity is finished below.
									if(loginActivity.isShopLogin()) {
										if(loginActivity.gotoFreeitem() == 0){
											MainFragmentActivity.startShopActivity(act, 0);
										} else if (loginActivity.gotoFreeitem() == 1) {
											MainFragmentActivity.startShopActivity(act, 1);
										} else if (loginActivity.gotoFreeitem() == 2) {
											MainFragmentActivity.startShopActivity(act, 2);
										} else if (loginActivity.gotoFreeitem() == 3) {
											MainFragmentActivity.startShopActivity(act, 3);
										}
										loginActivity.initShopLogin();
									} else {
										MainFragmentActivity.start(act);
									}
								}
								break;
							case 1 :// 회원가입 유도, 마이그레이션
								MemberMigrationRequestActivity.start(act);
								break;
						}

						// Runs for every result code, including codes other than 0 and 1, so the
						// login screen always closes after this routing.
						act.finish();
					}


				}
			}

			/**
			 * 로그인 실패 처리 주로 잘못된 ID와 패스워드 입력으로 실패했을 경우
			 * @param code
			 * @param message
			 */
			@Override
			public void onFailedLoginProcess(int code, String message) {
				//주의!
				//팝업을 보여 줄경우 getActivity.isFinishing()을 체크하여 현재 액티비티가 종료되었는지 반드시 확인해야 함
				ProgressDialog.hideWeldedexProgressScreen(getActivity());
				// Only 401 counts toward the retry limit; other failure codes just hide the
				// progress screen. With a limit of 3, the first and second 401 only increment the
				// count, and the third shows help desk and resets the count to 0.
				if (code == 401){
					failCount++;
					if(failCount >= maxRetryCount){
						failCount = 0;
						helpDeskLayout.setVisibility(View.VISIBLE);
					}
				}
				
			}
		};
		
		// Credentials are read from the layouts at the moment of the call, and the outcome arrives
		// through loginListener.
		loginOutManager.goWeldedexLogin(idLayout.getText(), passwordLayout.getText(), loginListener);
	}

	/**
     * 권한 경고 확인 하기  
     */
    public void permissionResult(int requestCode){
    	// Code 71 follows a successful login. A missing permission only shows a toast, and routing
    	// continues anyway: with no deep link, the main screen opens and the activity finishes.
    	if(requestCode == 71){
    		if(!PermissionUtils.checkPermission(getActivity(), DefinePermission.Permission.LIST_LOGIN)){
    			ToastManager.showCardToast(getActivity(),PermissionUtils.getPermissionFailString(getActivity(), DefinePermission.Permission.LIST_LOGIN));
    		}
                                
    		if(!StringUtils.isEmpty(mType) && !StringUtils.isEmpty(mValue)) {
        		if (mType.equals("F")) {
        			HompyActivityKT.start(getActivity(), mValue, true, false);
        			getActivity().finish();
        		} else {
        			DetailAireActivity.start(getActivity(), mValue, mType, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        		}
        	} else {
        		MainFragmentActivity.start(getActivity());
        		getActivity().finish();
        	}
    	} else if(requestCode == 72) {
    		// Code 72 goes to the Facebook fragment whenever it is non-null and an SNSFragment;
    		// otherwise it goes to the Google fragment. Code 76 goes only to the Google fragment.
    		if (facebookFragment != null && facebookFragment instanceof SNSFragment) {
    			facebookFragment.permissionResult(requestCode);
    		} else {
    			if (googlePlusFragment != null && googlePlusFragment instanceof SNSFragment) {
    				googlePlusFragment.permissionResult(requestCode);
    			}
    		}
    	} else if (requestCode == 76){
    		if(googlePlusFragment != null){
    			googlePlusFragment.permissionResult(requestCode);
    		}
    	} else if (requestCode == 80){
			// Code 80 is the request raised by the login button. Once it is granted, login resumes
			// with the same overlay branch as in onClick; if it is denied, only a toast is shown.
			if(PermissionUtils.checkPermission(getActivity(), DefinePermission.Permission.LIST_LOGIN)){
				if(!needDrawOverlay){
					loginStart();
				} else {
					if (checkDrawOverlayPermission()) {
						loginStart();
					}
				}
			} else {
				ToastManager.showCardToast(getActivity(),PermissionUtils.getPermissionFailString(getActivity(), DefinePermission.Permission.LIST_LOGIN));
			}
		}
        
	}
    
    /**
     * 버튼 활성화화 비활성화 
     */
    private void updateLoginButtonState(){
    	// Reads the EditTexts directly, so any character, including a single space, enables the
    	// button.
    	if(idInput.getText().length() == 0 || passwordInput.getText().length() == 0) {
    		loginButton.setEnabled(false);
    	} else {
    		loginButton.setEnabled(true);
    	}
    }
    
    private void setLinkedHtmlText(TextView textView, String htmlText){
    	// Html.fromHtml turns anchor tags into URLSpans. Each one is then swapped for a
    	// ClickableSpan, so taps are handled in-app rather than by URLSpan's default view intent.
    	Spanned source = Html.fromHtml(htmlText);
		SpannableStringBuilder text = new SpannableStringBuilder(source); // Spanned 생성
		URLSpan[] spans = text.getSpans(0, source.length(), URLSpan.class); // UrlSpan만 모두 찾기
		for(URLSpan span : spans){
			replaceUrlSpan(text, span); // ClickableSpan 으로 대체
		}
		textView.setLinksClickable(true);
		textView.setText(text); // http 텍스트 설정
		textView.setMovementMethod(LinkMovementMethod.getInstance()); // link 지원 활성화
    }
    
    private void replaceUrlSpan(SpannableStringBuilder text, final URLSpan span){
		// The replacement keeps the original range and flags. The URLSpan is removed afterwards,
		// so only the new span reacts to taps.
		int start = text.getSpanStart(span);
		int end = text.getSpanEnd(span);
		int flags = text.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				String url = span.getURL(); // String 타입의 URL 을 얻어낸다
				if (TextUtils.isEmpty(url)) return;
				
				// mailto links open the help-desk mail with a subject and a body taken from string
				// resources. Any other URL opens in WebViewActivity.
				if (url.startsWith("mailto:")) {
					String subject = getString(R.string.str_login_help_desk_mailto_subject);
					String bodyFormat = Html.fromHtml(getString(R.string.str_login_help_desk_mailto_form)).toString();
					Utility.sendMailToHelpdesk(view.getContext(), subject, bodyFormat);
				} else {
					WebViewActivity.loginTryStarts(getContext(), span.getURL());
				}
			}
		};
		
		text.setSpan(clickable, start, end, flags);
		text.removeSpan(span);
	}
    
    
    public boolean checkDrawOverlayPermission(){
		Timber.d("checkDrawOverlayPermission()");
		// 오버레이 권한은 확인하지 않는다
		return true;
	}
}
