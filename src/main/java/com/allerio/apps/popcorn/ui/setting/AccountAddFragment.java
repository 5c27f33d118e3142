/*
 * Adds another account by logging in from a screen hosted in AccountListFActivity. Views are bound
 * in onCreateView and configured in onActivityCreated. Both input callbacks rerun
 * updateLoginButtonState, so the button tracks whether both fields hold text. Pressing it checks
 * the fields again, shows a progress screen and passes the credentials to
 * TotalLoginOutManager.validateUser, whose listener hides the progress and, on a success with
 * fragmentSend 0, closes this screen and reports back to the host. The host's action bar is hidden
 * while this fragment is resumed and shown again on pause.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.TotalLoginOutManager;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.allerio.apps.popcorn.widget.layout.PopcornInputLayout;
import com.pelridor.minihompy.R;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy.login.LoginSubmitTask;

public class AccountAddFragment extends ChocoFragment implements View.OnClickListener {

    private final String simpleName = getClass().getSimpleName();
    private int counter = 0;

    private AccountListFActivity listActivity;
    private ChocoApplication application;
    private TotalLoginOutManager loginManager;

    private PopcornInputLayout idLayout, passwordLayout;
    private EditText idInput, passwordInput;
    private Button loginButton;



    public static AccountAddFragment getInstance(Bundle b) {
        AccountAddFragment f = new AccountAddFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AccountListFActivity; the cast fails for any other activity, and
        // this reference is later used for the action bar and for closing after login.
        listActivity = (AccountListFActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.account_add_layout,
                container, false);

        idLayout = (PopcornInputLayout) layout.findViewById(R.id.login_id_layout);
        idLayout.setTitleVisible(View.GONE);
        // Each PopcornInputLayout holds an EditText under the same body id, so each lookup is
        // scoped to its own layout; these two fields are what updateLoginButtonState reads.
        idInput = (EditText) idLayout.findViewById(R.id.common_new_input_form_body);

        passwordLayout = (PopcornInputLayout) layout.findViewById(R.id.login_password_layout);
        passwordLayout.setTitleVisible(View.GONE);
        passwordInput = (EditText) passwordLayout.findViewById(R.id.common_new_input_form_body);

        loginButton = (Button) layout.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        // loginManager exists only once the view has been created, and loginStart depends on it.
        loginManager = new TotalLoginOutManager(getActivity());
        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Configuration happens here because the layouts were bound in onCreateView, which runs
        // first; the final updateLoginButtonState sets the initial disabled state for empty
        // fields.
        application = (ChocoApplication) getActivity().getApplicationContext();

        idLayout.setHintString(R.string.str_join_email_error_addr_empty2);
        idLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        idLayout.setChocoInputLayoutCallback(mIdCallback);
        idLayout.setOnTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            // After every edit of the id field, the layout's setLowerCase is called.
            @Override
            public void afterTextChanged(Editable s) {
                idLayout.setLowerCase();
            }
        });

        passwordLayout.setHintString(R.string.str_join_email_error_pw_empty);
        passwordLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordLayout.setChocoInputLayoutCallback(mPasswordCallback);

        updateLoginButtonState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listActivity != null) {
            // Hides the host's action bar while this screen is shown; onPause shows it again.
            listActivity.setActionBar(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listActivity != null) {
            listActivity.setActionBar(true);
        }
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();

        switch (id) {
            case R.id.login_button:
                loginStart();
                break;
        }
    }

    public void loginStart() {

        // loginStart is public and checks the fields itself instead of relying on the button
        // state; each empty field shows its own toast and stops before any progress screen
        // appears.
        if (idLayout.getText().length() == 0) {
            ToastManager.showCardToast(getActivity(), R.string.str_address_search_err_toast_empty_email);
            return;
        }
        if (passwordLayout.getText().length() == 0) {
            ToastManager.showCardToast(getActivity(), R.string.str_login_password_empty);
            return;
        }

        ProgressDialog.showWeldedexProgressScreen(getActivity());

        // Both outcomes hide the progress screen; only a success with fragmentSend 0 pops this
        // fragment and passes request code 36866 to the host's onActivityResult, and a failure
        // shows no message here.
        LoginSubmitTask.OnsuccessCyLoginListener listener = new LoginSubmitTask.OnsuccessCyLoginListener() {
            @Override
            public void onSuccessLoginProcess(int fragmentSend) {
                ProgressDialog.hideWeldedexProgressScreen(mActivity);
                if (fragmentSend == 0) {
                    listActivity.onBackPressed();
                    listActivity.onActivityResult(36866, 0, null);
                }
            }

            @Override
            public void onFailedLoginProcess(int errorCode, String errorMessage) {
                ProgressDialog.hideWeldedexProgressScreen(getActivity());
            }
        };

        loginManager.validateUser(idLayout.getText(), passwordLayout.getText(), false, listener);
    }

    /**
     * Rechecks the button on every text change of the id field; mPasswordCallback does the same
     * for the password.
     */
    protected ChocoInputLayoutCallback mIdCallback = new ChocoInputLayoutCallback() {

        private static final long serialVersionUID = 4924093098420717842L;

        @Override
        public void onTextChanged(TextView v) {
            updateLoginButtonState();
        }
    };

    protected ChocoInputLayoutCallback mPasswordCallback = new ChocoInputLayoutCallback() {

        private static final long serialVersionUID = -650099687425109713L;

        @Override
        public void onTextChanged(TextView v) {
            updateLoginButtonState();
        }
    };


    // Enables the login button only when both id and password are filled in
    private void updateLoginButtonState() {
        // Reads the inner EditTexts directly, so it must not run before onCreateView has bound
        // them.
        if (idInput.getText().length() == 0 || passwordInput.getText().length() == 0) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    @Override
    public String getScreenName() {
        return "계정선택";
    }
}
