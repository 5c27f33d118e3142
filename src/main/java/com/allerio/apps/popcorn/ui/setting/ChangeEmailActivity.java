/*
 * Lets a signed-in user turn their account into an email-and-password login. The current email
 * comes in through the launching intent and fills the email field. The user then enters a password
 * twice. saveNewEmail checks the fields, validatePassword applies the local password rules, and
 * then doAccountConversionProcess sends the password in an AccountConversionCommand. When the
 * result code is 100, the logged-in User is updated and saved through the app settings. A
 * completion dialog then returns RESULT_OK to the caller and closes the screen. The email field is
 * only checked for being non-empty and is never sent.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.setting.AccountConversionCommand;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.pelridor.minihompy.R;

import java.util.regex.Pattern;

public class ChangeEmailActivity extends BaseChocoFragmentActivity {

	/**
	 * Intent extra key that carries the current email into this screen; loadCurrentEmail reads it
	 * back.
	 */
	public final static String NowEmail = "now_email";
	/**
	 * Request code callers may pass to startActivityForResult; after a successful conversion the
	 * screen finishes with RESULT_OK.
	 */
	public final static int REQUEST_CODE_SETTING_EMAIL = 11002;

	Activity activity = null;

	EditText nowEmailInput = null
			,passwordInput = null
			,passwordConfirmInput = null;
	
	String currentEmail;
	
	TextView deleteEmailView = null
			,deletePassword1View = null
			,deletePassword2View = null;
	
	ImageView snsImageView = null;
	
	/**
	 * The context is cast to Activity, so passing an application or service context throws
	 * ClassCastException.
	 */
	public static void startActivityForResult(Context context, String nowEmail, int requestCode){
		Intent intent = new Intent(context, ChangeEmailActivity.class);
		intent.putExtra(ChangeEmailActivity.NowEmail, nowEmail);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.setting_change_email_activity);

		// Must run before initViews, which copies currentEmail into the email field; if the extra
		// is missing, currentEmail stays null.
		loadCurrentEmail();
		initViews();
		initActionBar();
	}
	
	private void loadCurrentEmail(){
		this.currentEmail = getIntent().getStringExtra(NowEmail);
	}

	private void initViews(){
		nowEmailInput = (EditText)findViewById(R.id.et_now_email);
		nowEmailInput.setText(this.currentEmail);
		
		passwordInput = (EditText)findViewById(R.id.email_password1);
		passwordConfirmInput = (EditText)findViewById(R.id.email_password2);
		
		deleteEmailView = (TextView)findViewById(R.id.tv_delete_email);
		deletePassword1View = (TextView)findViewById(R.id.tv_delete_password1);
		deletePassword2View = (TextView)findViewById(R.id.tv_delete_password2);
		snsImageView = (ImageView)findViewById(R.id.iv_sns_img);

		// Each clear button empties only its own field; the other inputs and currentEmail are
		// untouched.
		deleteEmailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nowEmailInput.setText("");
			}
		});
		deletePassword1View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordInput.setText("");
			}
		});
		deletePassword2View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordConfirmInput.setText("");
			}
		});
		
		// Chooses the header icon from the login user's join type: "F" shows ico_set_fb, "G" shows
		// ico_set_google, and any other value, null included, shows img_login_sett; a null login
		// user would throw here.
		User user = ChocoApplication.getInstance().getLoginUser();
		if("F".equals(user.getJoincertitype())){
			snsImageView.setImageResource(R.drawable.ico_set_fb);
		} else if("G".equals(user.getJoincertitype())){
			snsImageView.setImageResource(R.drawable.ico_set_google);
		} else {
			snsImageView.setImageResource(R.drawable.img_login_sett);
		}
	}
	
	private void initActionBar(){
		setActionBarLayout(R.layout.action_bar_right_text);
		setActionBarVisible(true);
		setActionBarText1(getString(R.string.email_id_change));

		setActionBarButton1OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeEmailActivity.this.onBackPressed();
			}
		});
		setActionBarText2(getString(R.string.str_common_ok));
		setActionBarText2OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveNewEmail();
			}
		});

	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each with its own toast: empty
	 * email, empty password, empty confirmation, mismatch, then the rule checks in
	 * validatePassword; only input that passes them all reaches the server call.
	 */
	public void saveNewEmail(){
		String email = nowEmailInput.getText().toString();
		String password = passwordInput.getText().toString();
		String passwordConfirm = passwordConfirmInput.getText().toString();

		// Comparing to "" with equalsIgnoreCase is just an emptiness test, so input made only of
		// spaces passes here.
		if (email.equalsIgnoreCase("")) {
			ToastManager.showCardToast(this,R.string.setting_input_email);
			return;
		}
		
		if (password.equalsIgnoreCase("")) {
			ToastManager.showCardToast(this, R.string.setting_input_password);
			return;
		}
		else if (passwordConfirm.equalsIgnoreCase("")) {
			ToastManager.showCardToast(this, R.string.str_join_email_confirm_pw2_toast);
			return;
		}
		else if (!password.equals(passwordConfirm)) {
			ToastManager.showCardToast(this, R.string.str_setting_invalid_confirm_pw);
			return;
		}

		// validatePassword returns true when it rejects the password and has already shown the
		// reason, so this only stops the flow. The rules are checked against currentEmail from the
		// intent, not the edited field.
		if(validatePassword(currentEmail,password) == true) return;
		
		doAccountConversionProcess();
	}

	protected void doAccountConversionProcess() {
		DefaultResultListener listener = new DefaultResultListener() {

			@Override
			public void onFail() {}

			@Override
			public void onResult(Object result) {
				handleResult((BaseVo)result);
			}

			public void handleResult(BaseVo result) {

				// A null result or a screen that is finishing is dropped without a message; onFail
				// is empty, so a failed request also gives no feedback here.
				if (result == null || ChangeEmailActivity.this.isFinishing()) return;

				if (result.getResultCodeInt() == 100) {

					//1.로그인 정보 만들고.
					ChocoApplication ctxtApp = ChocoApplication.getInstance();

					//2.로그인 정보 세팅하고
					User loginUser = ctxtApp.getLoginUser();
					
					// The SNS token is cleared. A join type of "F" or "G" is kept, and any other
					// value is rewritten to "E" before the user is saved.
					loginUser.setSnsAccessToken(null);
					User user = ChocoApplication.getInstance().getLoginUser();
					if("F".equals(user.getJoincertitype())){
						loginUser.setJoincertitype("F");
					} else if("G".equals(user.getJoincertitype())){
						loginUser.setJoincertitype("G");
					} else {
						loginUser.setJoincertitype("E");
					}
					// The password is read from the field again at result time, so it is the
					// field's current text that gets stored.
					loginUser.setUserPasswd(passwordInput.getText().toString());

					//3.로그인 정보 데이타 베이스에 저장하고
					ctxtApp.getChocoSettings().putUser(loginUser);

					showCompleteDialog();
				}
				else{
					// The server message is shown only when it is non-empty; a null message would
					// throw here.
					if (!result.getResultMessage().equalsIgnoreCase("")){
						ToastManager.showCardToast(ChangeEmailActivity.this, result.getResultMessage());
					}
				}
			}
		};


		// Only the password goes into the request; the success handling above runs in the
		// listener, not after execute returns.
		AccountConversionCommand cmd = new AccountConversionCommand(listener, this, BaseVo.class, false);
		cmd.add("password"	, passwordInput.getText().toString());
		cmd.execute();
	}
	
	private void showCompleteDialog(){
		
		// A single-button dialog that is not dismissed by touching outside, so the OK button is
		// the path that reports RESULT_OK.
		CustomDialog dialog = new CustomDialog(this, R.layout.common_dialog_text_ok_cancel, CustomDialog.Type.POSITIVE_BUTTON);
		dialog.setVisibleTitleText(true);
		dialog.setVisibleMessage(true);
		dialog.setTitle(getString(R.string.str_setting_account_conversion_complete_dialog_title2));
		dialog.setMessage(getString(R.string.str_setting_account_conversion_complete_dialog2));
		dialog.setPositiveText(getString(R.string.str_common_ok));
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
			
			@Override
			public void onPositiveButtonClick(View v) {
				ChangeEmailActivity.this.setResult(RESULT_OK);
				ChangeEmailActivity.this.finish();
			}
			
			@Override
			public void onNegativeButtonClick(View v) {}
			
			@Override
			public void onDismiss() {
				
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Returns the reference set in onCreate; the validation toasts use it as their context.
	 */
	private Activity getActivityRef(){
		return activity;
	}
	
    private boolean validatePassword(String email, String password){
        if(password.equalsIgnoreCase("")==true){
            ToastManager.showCardToast(getActivityRef(), getString(R.string.str_join_email_error_pw_empty));
            return true;
        }       
        if(checkCombineString(password)==false){
            ToastManager.showCardToast(getActivityRef(), getString(R.string.str_join_email_error_pw_only_eng_or_number));
            return true;
        }       
        if((password.length() < 6) || (password.length() >= 20)){
            ToastManager.showCardToast(getActivityRef(), getString(R.string.str_join_email_error_pw_6to20));
            return true;
        }   
        if(checkEmailSubstring(email,password)==true){
            return true;
        }
        
        if(checkPasswordSequence(password)==true){
            return true;
        }
        
        if(checkAllowedCharacters(password)==true){
            return true;
        }
        
        return false;
    }

    /**
     * 영문숫자 조합 체크 
     * @param password
     */
    public static boolean checkCombineString(String password)
    {
        boolean chkLetter = false;
        boolean chkNum = false;
                
        for(int i=0; i < password.length(); i++){
            
            char chCheck = password.charAt(i);
            
            if(chCheck >= 'a' && chCheck <= 'z' 
               || chCheck >= 'A' && chCheck <= 'Z'){
                chkLetter = true;   //영문 체크
            } else if( chCheck >= '0' && chCheck <= '9') {
                chkNum = true;      //숫자 체크
            }
        }
        
        if(chkLetter == true && chkNum == true ) return true;   //영어와 숫자 한글자 이상
       
        return false;
    }
    
    /**
     * 비밀번호의 3자리 이상 부분 문자열이 아이디에 포함되는지 확인
     * @param email, password
     */
    private boolean checkEmailSubstring(String email, String password) {
        // Slides a 3-character window over the password and rejects it if any window appears in
        // the email; the match is case-sensitive, and a password shorter than 3 characters never
        // enters the loop.
        for( int i =0; i <= (password.length() -3) ; i++){
            String temp = password.substring(i, i+3);
            if(email.contains(temp)== true){
                ToastManager.showCardToast(getActivityRef(), getString(R.string.str_join_email_error_pw_same_email));
                return true;    //사용불가
            }
        }
        return false;
    }
    
    /**
     * 허용 문자 체크 
     * @param password
     * @return t:허용되지 않는 문자 있음 f:없음
     */
    private boolean checkAllowedCharacters(String password){        
        // Accepts only ASCII letters, digits and the symbols in the bracket; a space, a Hangul
        // character or any other letter fails the match. The empty string would match, but empty
        // input was already rejected earlier.
        String pattern = "^[a-zA-Z0-9|!|@|#|$|%|^|&|*|(|)|_|+|||[|]|{|}|'|\"|;|:|/|?|.|>|,|<]*$";
 
        if(Pattern.compile(pattern).matcher(password).matches()==false){
            ToastManager.showCardToast(getActivityRef(), getString(R.string.str_join_email_error_pw_not_allowed_character));
            return true;
        }
 
        return false;
    }   
    
    /**
     * 연속반복문자열 체크
     * @param password
     * @return 3자 이상 연속반복 또는 3자 이상 연속증가(혹은 감소)하는 문자열 사용여부 t:있음 f:없음
     */
    private boolean checkPasswordSequence(String password){       
        // repeat counts adjacent equal pairs in a row and resets on a change, so reaching 2 means
        // three equal characters, such as "aaa" in "xaaa1".
        int repeat = 0;// 연속되는 문자/숫자 갯수
        int repeat2 = 0;// 연속감소
        int repeat3 = 0;// 연속증가
        
        for(int i=0; i < password.length() -1 ; i++){
            
            char chCheck = password.charAt(i);
            char chCheck2 = password.charAt(i+1);
            
            //3자 이상 연속반복 또는  3자 이상 연속증가(혹은 감소)하는 문자열 사용불가
            
            //연속 반복 문자
            if( chCheck == chCheck2){ 
                repeat ++;
                if(repeat == 2){
                    ToastManager.showCardToast(getActivityRef(), getString(R.string.str_join_email_error_pw_same_character));
                    return true;
                }   
            } else {
                repeat = 0;
            }   
            
            //연속 문자 카운트
            if(i+2 < password.length() ){
                char chCheck3 = password.charAt(i+2);
                
                // A difference of 1 at both steps means a falling run such as "cba" or "321"; -1
                // at both steps below means a rising run such as "abc" or "123". The method
                // returns at the first run, so the counters never pass 1.
                if( (chCheck - chCheck2 == 1)&& (chCheck2 - chCheck3 == 1)){ 
                    repeat2 ++;
                }

                if( (chCheck - chCheck2 == -1)&& (chCheck2 - chCheck3 == -1)){ 
                    repeat3 ++;
                }
                
                if(repeat2 == 1 || repeat3 == 1){
                    ToastManager.showCardToast(getActivityRef(), getString(R.string.str_join_email_error_pw_series_character));
                    return true;
                }
            }
        }
        
       
        return false;
    }
    
	/**
	 * Null gives false; otherwise the trimmed text is matched against Android's
	 * Patterns.EMAIL_ADDRESS.
	 */
	public static boolean isValidEmail(CharSequence target) {  
		return target != null && Patterns.EMAIL_ADDRESS.matcher(target.toString().trim()).matches(); 
	}

}
