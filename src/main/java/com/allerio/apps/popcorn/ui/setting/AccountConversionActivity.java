/*
 * Lets the logged-in user set a password and submit an account conversion request. onCreate shows
 * the login email read-only and wires two password fields and an agreement checkbox. Their
 * callbacks set three flags, and scopeHelper enables the submit button only when lifecycleHandler
 * sees all three. A submit click goes through permissionHelper (the two passwords must match),
 * then a confirm dialog, then doAccountConversionProcess, which sends the password with
 * AccountConversionCommand. On result code 100 the stored login user is updated and a completion
 * dialog returns RESULT_OK to the caller.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.setting.AccountConversionCommand;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayout;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.pelridor.minihompy.R;

public class AccountConversionActivity extends BaseChocoFragmentActivity implements View.OnClickListener {

    private ChocoInputLayout idInputLayout;
    private ChocoInputLayout passwordInputLayout;
    private ChocoInputLayout passwordConfirmInputLayout;
    private CheckBox joinLowCheckBox;
    private TextView joinLowText;
    private View submitButton;

    /**
     * Written only by the two text callbacks and the checkbox listener, and read only by
     * lifecycleHandler; all start false, and the button keeps its layout-defined state until the
     * first callback fires.
     */
    private boolean passwordFilled;
    private boolean passwordConfirmFilled;
    private boolean agreeChecked;

    /**
     * The context must be an Activity because it is cast to start this screen for a result; any
     * other Context fails the cast with ClassCastException. The caller gets RESULT_OK only from
     * the completion dialog after a successful conversion.
     */
    public static void startActivityForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, AccountConversionActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_account_conversion);

        idInputLayout = (ChocoInputLayout) findViewById(R.id.setting_account_conversion_id);
        passwordInputLayout = (ChocoInputLayout) findViewById(R.id.setting_account_conversion_password);
        passwordConfirmInputLayout = (ChocoInputLayout) findViewById(R.id.setting_account_conversion_password_confirm);
        joinLowCheckBox = (CheckBox) findViewById(R.id.setting_account_conversion_join_low_check);
        joinLowText = (TextView) findViewById(R.id.setting_account_conversion_join_low);
        submitButton = findViewById(R.id.setting_account_conversion_btn);
        submitButton.setOnClickListener(this);

        // Sets up the action bar before the fields; its back button routes to onBackPressed.
        resultHelper();

        //Email Input Layout
        idInputLayout.setInputDisable();
        idInputLayout.setTitleVisible(View.GONE);
        // Requires a logged-in user, since getLoginUser() is dereferenced without a null check.
        idInputLayout.setText(ChocoApplication.getInstance().getLoginUser().getEmail());

        //Password Input Layout ( Password )
        passwordInputLayout.setChocoInputLayoutCallback(passwordCallback);
        passwordInputLayout.setTitle(R.string.str_join_email_pw);
        // Both password fields read the same max-length resource, so the confirm field can always
        // hold whatever the first field accepts.
        passwordInputLayout.setMaxLength(getResources().getInteger(R.integer.join_email_password_max));
        passwordInputLayout.setHintString(R.string.str_join_email_pw_hint);
        passwordInputLayout.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

        //Password Input Layout ( Password 확인 )
        passwordConfirmInputLayout.setChocoInputLayoutCallback(passwordConfirmCallback);
        passwordConfirmInputLayout.setTitle(R.string.str_join_email_confirm_pw);
        passwordConfirmInputLayout.setMaxLength(getResources().getInteger(R.integer.join_email_password_max));
        passwordConfirmInputLayout.setHintString(R.string.str_join_email_confirm_pw_hint);
        passwordConfirmInputLayout.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

        //약관
        joinLowText.setText(Html.fromHtml(getString(R.string.str_join_tos_privacy)));
        joinLowText.setMovementMethod(LinkMovementMethod.getInstance());

        // From here on, every check change updates agreeChecked and re-evaluates the submit
        // button.
        joinLowCheckBox.setOnCheckedChangeListener(agreeCheckedListener);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.setting_account_conversion_btn:
                // Only the submit button registers this activity as its listener, so the switch
                // has a single case.
                permissionHelper();
                break;
        }
    }

    private void permissionHelper() {
        // The comparison is an exact, case-sensitive equals: "abc1" against "Abc1" shows the
        // failure toast and no dialog is opened.
        if ((passwordInputLayout.getText()).equals(passwordConfirmInputLayout.getText())) {
            showConversionConfirmDialog();
        } else {
            ToastManager.showToast(this, R.string.str_setting_withdrawal_pw_fail);
        }
    }

    private void resultHelper() {
        setActionBarLayout(R.layout.actionbar_back_centertext);
        setActionBarText1(getString(R.string.str_setting_join_info_account_conversion));
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Called after every change to one of the three flags, so the button always reflects the
     * latest state.
     */
    private void scopeHelper() {
        if(lifecycleHandler()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * True only when both password fields are non-empty and the agreement box is checked; whether
     * the passwords match is checked later, on click, in permissionHelper.
     */
    private boolean lifecycleHandler() {
        if (passwordFilled && passwordConfirmFilled && agreeChecked)
            return true;
        return false;
    }

    private ChocoInputLayoutCallback passwordCallback = new ChocoInputLayoutCallback() {

        private static final long serialVersionUID = -581389999397820313L;

        @Override
        public void onTextChanged(TextView view) {
            // Only emptiness is tracked: one character counts as filled, and clearing the field
            // sets the flag back to false.
            if (view.length() > 0) {
                passwordFilled = true;
            } else {
                passwordFilled = false;
            }
            scopeHelper();

        }
    };

    private ChocoInputLayoutCallback passwordConfirmCallback = new ChocoInputLayoutCallback() {

        private static final long serialVersionUID = 5859979749304463974L;

        @Override
        public void onTextChanged(TextView view) {
            if (view.length() > 0) {
                passwordConfirmFilled = true;
            } else {
                passwordConfirmFilled = false;
            }
            scopeHelper();

        }
    };

    private CompoundButton.OnCheckedChangeListener agreeCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Mirrors the checkbox state directly, so unchecking disables the button again.
            agreeChecked = isChecked;
            scopeHelper();
        }
    };

    /**
     * Runs only after the user presses OK in showConversionConfirmDialog.
     */
    protected void doAccountConversionProcess() {

        DefaultResultListener factory = new DefaultResultListener() {
            @Override
            public void onResult(Object result) {
                handleResult((BaseVo)result);
            }

            public void handleResult(BaseVo vo) {
                // A null response or a finishing activity is ignored, so no dialog or toast is
                // shown on a closing screen.
                if(vo != null && !isFinishing()) {
                    int resultCode = vo.getResultCodeInt();
                    // A result code of 100 is the only case treated as success.
                    if( resultCode == 100) {
                        ChocoApplication app = ChocoApplication.getInstance();
                        User user = app.getLoginUser();
                        // The in-memory login user is changed first and then persisted with
                        // putUser, so later reads of the stored user see the cleared SNS token and
                        // the new password.
                        user.setSnsAccessToken(null);       //sns_access_token 값 초기화(더이상 sns 아님)
                        user.setJoincertitype("E");        //일반 회원으로 전환
                        user.setUserPasswd(passwordInputLayout.getText());  // 변경된 password

                        app.getChocoSettings().putUser(user);   //User 정보 변경됨
                        showConversionCompleteDialog();
                    } else {
                        // Any other code shows the server message as a toast unless it is empty;
                        // getResultMessage() must not be null here, since equalsIgnoreCase is
                        // called on it.
                        if( !vo.getResultMessage().equalsIgnoreCase("")) {
                            ToastManager.showCardToast(AccountConversionActivity.this, vo.getResultMessage());
                        }
                    }
                }
            }

            @Override
            public void onFail() {
            }
        };

        AccountConversionCommand command = new AccountConversionCommand(factory, AccountConversionActivity.this, BaseVo.class, false);
        // The request carries only the first field's text under "password"; the confirm field
        // serves just the equality check.
        command.add("password", passwordInputLayout.getText());
        command.execute();

    }

    /**
     * Two-button dialog: only the positive button starts the request, while cancel and dismiss do
     * nothing and leave the user on the form.
     */
    private void showConversionConfirmDialog() {
        CustomDialog dialog = new CustomDialog(this, R.layout.common_dialog_text_ok_cancel, CustomDialog.Type.TWO_BUTTON);
        dialog.setVisibleTitleText(false);
        dialog.setVisibleMessage(true);
        dialog.setMessage(getString(R.string.str_setting_account_conversion_dialog));
        dialog.setPositiveText(getString(R.string.str_common_ok));
        dialog.setNegativeText(getString(R.string.str_common_cancel));

        dialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
            @Override
            public void onNegativeButtonClick(View v) {
            }

            @Override
            public void onPositiveButtonClick(View v) {
                doAccountConversionProcess();
            }

            @Override
            public void onDismiss() {
            }
        });

        dialog.show();
    }

    private void showConversionCompleteDialog() {
        // Single-button dialog that cannot be closed by touching outside, so the user must press
        // OK, the only path that sets RESULT_OK and closes the screen.
        CustomDialog dialog = new CustomDialog(this, R.layout.common_dialog_text_ok_cancel, CustomDialog.Type.POSITIVE_BUTTON);
        dialog.setVisibleTitleText(true);
        dialog.setVisibleMessage(true);
        dialog.setTitle(getString(R.string.str_setting_account_conversion_complete_dialog_title));
        dialog.setMessage(getString(R.string.str_setting_account_conversion_complete_dialog));
        dialog.setPositiveText(getString(R.string.str_common_ok));
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
            @Override
            public void onNegativeButtonClick(View v) {
            }

            @Override
            public void onPositiveButtonClick(View v) {
                // The result is set before finish so that the caller's onActivityResult receives
                // RESULT_OK.
                setResult(RESULT_OK);
                AccountConversionActivity.this.finish();
            }

            @Override
            public void onDismiss() {
            }
        });

        dialog.show();
    }
}
