/*
 * Changes the password of the logged-in account. The three input layouts each report text changes.
 * They update one flag per field, and checkButton enables the OK action only while all three
 * fields hold text. Pressing OK runs attemptChangePassword, which checks the input locally and
 * then sends a ChangePwCommand with the user number, the old password and the new password. On
 * result code 100, the new password is written into the stored User through the settings API and
 * the screen closes. Other result codes only show a toast.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.command.setting.ChangePwCommand;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.common.CommonResult2;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.StringUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayout;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.pelridor.minihompy.R;

/**
 * 비밀번호 변경 
 */
public class ChangePasswordFActivity extends BaseChocoFragmentActivity {

    private ChocoInputLayout mPwOldLayout;
    private ChocoInputLayout mPwNewLayout;
    private ChocoInputLayout mPwConfirmLayout;

    private ChangePwCommand changePwCommand;
    private ResultListener<CommonResult2> changePwListener;

    /**
     * True while the matching field is non-empty; they start false, so the OK action starts
     * disabled.
     */
    private boolean isOldPwChecked = false;
    private boolean isNewPwChecked = false;
    private boolean isPwConfirmChecked = false;

    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_change_pw_layout);

        activity = this;
        setupActionBar();

        initViews();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePasswordFActivity.class);
        context.startActivity(intent);
    }

    private void setupActionBar() {
        setActionBarLayout(R.layout.actionbar_back_centertext_ok);
        setActionBarVisible(true);

        setActionBarText1(getString(R.string.str_setting_change_pw_title));

        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setActionBarButton2OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptChangePassword();
            }
        });
        // OK stays disabled until every field has text; the callbacks below turn it on through
        // checkButton.
        setActionBarButton2Enabled(false);
    }

    private void initViews() {
        mPwOldLayout = (ChocoInputLayout) findViewById(R.id.setting_change_pw_top);
        mPwNewLayout = (ChocoInputLayout) findViewById(R.id.setting_change_pw_middle);
        mPwConfirmLayout = (ChocoInputLayout) findViewById(R.id.setting_change_pw_bottom); 

        mPwOldLayout.setTitle(R.string.str_setting_old_pw);
        mPwOldLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPwOldLayout.setHintString(R.string.str_setting_input_old_pw);
        mPwOldLayout.setChocoInputLayoutCallback(mOldPasswordCallback);

        mPwNewLayout.setTitle(R.string.str_setting_new_pw);
        mPwNewLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPwNewLayout.setHintString(R.string.str_setting_input_new_pw);
        mPwNewLayout.setChocoInputLayoutCallback(mNewPasswordCallback);

        mPwConfirmLayout.setTitle(R.string.str_setting_confirm_new_pw);
        mPwConfirmLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPwConfirmLayout.setHintString(R.string.str_setting_input_confirm_new_pw);
        mPwConfirmLayout.setChocoInputLayoutCallback(mConfirmPasswordCallback);
    }

    /**
     * The first block rejects empty fields and mismatched entries. The numbered block then applies
     * the password rules, of which only the StringUtil.checkCombineString test and the 6-character
     * minimum are new. No upper length limit is applied here.
     */
    private void attemptChangePassword() {
        // Captured once as a final value so the listener stores exactly the password that was
        // sent, even if the field changes while the request is in flight.
        final String newPassword = mPwNewLayout.getText();

        if (mPwOldLayout.getText().equalsIgnoreCase("")) {
            ToastManager.showCardToast(this, R.string.str_setting_input_old_pw);
            return;
        } else if (mPwNewLayout.getText().equalsIgnoreCase("")) {
            ToastManager.showCardToast(this, R.string.str_setting_input_new_pw);
            return;
        } else if (mPwConfirmLayout.getText().equalsIgnoreCase("")) {
            ToastManager.showCardToast(this, R.string.str_setting_input_confirm_new_pw);
            return;
        } else if (!mPwNewLayout.getText().equals(mPwConfirmLayout.getText())) {
            ToastManager.showCardToast(this, R.string.str_setting_invalid_confirm_pw);
            return;
        }


        //1. 비밀번호 입력 체크
        if(mPwNewLayout.getText().toString().equalsIgnoreCase(""))
        {
            ToastManager.showCardToast(this, getString(R.string.str_join_email_error_pw_empty));
            return ;
        } 

        //2. 비밀번호 영문숫자 조합 및 6자 이상 체크 
        if(StringUtil.checkCombineString(mPwNewLayout.getText().toString())==false 
                || mPwNewLayout.getText().toString().length() < 6){
            ToastManager.showCardToast(this, getString(R.string.str_join_email_error_pw_6));
            return ;
        }   

        //3. 비밀번호 확인 입력 체크 
        if(mPwConfirmLayout.getText().toString().equalsIgnoreCase("")){
            ToastManager.showCardToast(this, getString(R.string.str_join_email_error_confirm_pw_empty));
            return ;
        }   

        //4. 비밀번호 확인 일치 체크
        if( !mPwConfirmLayout.getText().toString().equals(mPwNewLayout.getText().toString()))
        {
            ToastManager.showCardToast(this, getString(R.string.str_join_email_error_confirm_pw_not));
            return ;
        }   

        changePwListener = new DefaultResultListener() {

            @Override
            public void onFail() {
            }

            @Override
            public void onResult(Object result) {
                handleResult((CommonResult2)result);
            }

            public void handleResult(CommonResult2 result) {

                // The reply is ignored if the screen has gone or is finishing; a null result
                // counts as a network error, while onFail shows nothing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if(result == null) {
                	ToastManager.showCardToast(ChangePasswordFActivity.this, R.string.str_common_network_error_system);
                	return;
                }

                int resultCode = result.getResultCodeInt();
                
                // Code 100 means success and updates the stored user's password; code 910 shows
                // the server's own message; any other code shows the generic loading-failure text.
                if(resultCode == 100){
                    DBTblSettingsApi settings = ChocoApplication.getInstance().getChocoSettings();
                    User user = settings.getUser();
                    user.setUserPasswd(newPassword);
                    settings.putUser(user);

                    ToastManager.showToast(ChangePasswordFActivity.this, R.string.str_setting_change_password_ok);
                    ChangePasswordFActivity.this.onBackPressed();
                } else if(resultCode == 910){
                    ToastManager.showCardToast(ChangePasswordFActivity.this, result.getResultMessage());
                } else {
                    ToastManager.showCardToast(ChangePasswordFActivity.this, getString(R.string.str_common_loading_fail));
                }
            }
        };

        // The listener is stored in a field before the command is built, and execute runs the
        // request with the four parameters below.
        changePwCommand = new ChangePwCommand(changePwListener, ChangePasswordFActivity.this, CommonResult2.class, true);
        changePwCommand.put("userNo"	, ChocoApplication.getInstance().getUserNo());
        changePwCommand.put("passwd"	, mPwOldLayout.getText());
        changePwCommand.put("newPasswd"	, newPassword);
        // Every request from this screen sends the fixed inType value "A".
        changePwCommand.put("inType"	, "A");
        changePwCommand.execute();
    }


    /**
     * Called after every text change, so the OK state always follows the three flags: for example,
     * clearing the confirmation field disables OK again.
     */
    protected void checkButton() {
        if (isOldPwChecked && isNewPwChecked && isPwConfirmChecked) {
            setActionBarButton2Enabled(true);
        }
        else {
            setActionBarButton2Enabled(false);
        }
    }


    /**
     * Marks the old-password field as filled when its text length is above 0; the new and confirm
     * callbacks below follow the same pattern for their own flags.
     */
    private ChocoInputLayoutCallback mOldPasswordCallback = new ChocoInputLayoutCallback() {

        private static final long serialVersionUID = 6210468164367697816L;

        @Override
        public void onTextChanged(TextView text) {
            if (text.length() > 0) {
                isOldPwChecked = true;
            }
            else {
                isOldPwChecked = false;
            }
            checkButton();
        }
    };

    private ChocoInputLayoutCallback mNewPasswordCallback = new ChocoInputLayoutCallback() {

        private static final long serialVersionUID = 5632937317455949968L;

        @Override
        public void onTextChanged(TextView text) {
            if (text.length() > 0) {
                isNewPwChecked = true;
            }
            else {
                isNewPwChecked = false;
            }
            checkButton();
        }
    };

    private ChocoInputLayoutCallback mConfirmPasswordCallback = new ChocoInputLayoutCallback() {

        private static final long serialVersionUID = -6782267331185828076L;

        @Override
        public void onTextChanged(TextView text) {
            if (text.length() > 0) {
                isPwConfirmChecked = true;
            }
            else {
                isPwConfirmChecked = false;
            }
            checkButton();
        }
    };
    
    /**
     * Fixed Korean label ("password change") returned as this screen's name.
     */
    @Override
    public String getScreenName() {
        return "비밀번호변경";
    }
}
