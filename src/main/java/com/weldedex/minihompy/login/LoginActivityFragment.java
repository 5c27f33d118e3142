/*
 * Runs the login screen. onCreateView inflates the layout and lets ButterKnife fill the view
 * fields. onClick routes taps to clearing an input, toggling the keyboard-type panel, opening help
 * or sign-up pages in a web view, or starting a login. attemptLogin checks both inputs, alerting
 * if one is blank; otherwise it shows a progress dialog and runs a LoginSubmitTask with the id and
 * password. The dialog and task are shared fields: onPause hides the dialog, and onCancel
 * dismisses and clears it, then tells the task to cancel.
 */
package com.weldedex.minihompy.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.ui.dialog.CommonDialog;
import com.common.util.NavigationUtil;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AlertDialogClickListener;
import unnamed.LoginDismissListener;
import unnamed.PasswordEditorActionListener;

public class LoginActivityFragment extends Fragment implements DialogInterface.OnCancelListener {
    /**
     * Set from getActivity in onCreateView and used for system services, dialogs, the task and web
     * navigation, so it is null until the view has been created.
     */
    private Context context;
    /**
     * Replaced on every login attempt; it is null before the first attempt and after onCancel.
     */
    private ProgressDialog progressDialog;
    private LoginSubmitTask loginSubmitTask;

    @Bind(R.id.input_login_email_iv)
    ImageView emailImgView;
    @Bind(R.id.input_login_email)
    EditText editText;
    @Bind(R.id.input_login_email_tc)
    TextInputLayout textInputLayout;
    @Bind(R.id.delete_eamil_icon)
    ImageView eraserEmailImgView;
    @Bind(R.id.email_frame_llayout)
    LinearLayout emailLLayout;
    @Bind(R.id.email_divider_rlayout)
    RelativeLayout emailDividerRLayout;

    @Bind(R.id.input_login_password_iv)
    ImageView pwImgView;
    @Bind(R.id.input_login_password)
    EditText pwEditText;
    @Bind(R.id.input_login_password_tc)
    TextInputLayout pwTextInputLayout;
    @Bind(R.id.delete_pw_icon)
    ImageView eraserPwImgView;
    @Bind(R.id.password_frame_llayout)
    LinearLayout pwLLayout;
    @Bind(R.id.pw_divider_rlayout)
    RelativeLayout pwDividerRLayout;

    @Bind(R.id.open_keyboard_linear_layout)
    LinearLayout openKeyboardLLayout;
    @Bind(R.id.lock_lable_rlayout)
    RelativeLayout loginLableRLayout;

    @Bind(R.id.login_view_orientation)
    ImageView keyboardImgView;
    @Bind(R.id.loginButton)
    TextView loginTxtView;

    @Bind(R.id.lock_text_view)
    TextView loginLableTxtView;

    @Bind(R.id.member_change_view)
    LinearLayout linearLayout;

    @Bind(R.id.lock_lable_text_open)
    TextView login_text_open;
    @Bind(R.id.lock_lable_text_close)
    TextView login_text_close;
    @Bind(R.id.text_keyboard_hangul)
    TextView text_keyboard_hangul;
    @Bind(R.id.text_keyboard_sign)
    TextView text_keyboard_sign;

    @Bind(R.id.text_typeLayout)
    RelativeLayout text_typeLayout;

    private InputMethodManager inputMethodManager = null;

    /**
     * Static bridges that let code outside the class reach the private attemptLogin and
     * progressDialog; they add no checks of their own.
     */
    public static void triggerLogin(LoginActivityFragment loginActivityFragment) {
        loginActivityFragment.attemptLogin();
    }
    public static ProgressDialog getProgressDialog(LoginActivityFragment loginActivityFragment) {
        return loginActivityFragment.progressDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Must come before any bound field is used below, since the fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);

        context = getActivity();

        inputMethodManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));

        // OR-ing keeps the existing paint flags and only adds underlining.
        loginLableTxtView.setPaintFlags(loginLableTxtView.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);

        pwEditText.setOnEditorActionListener(new PasswordEditorActionListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields so the fragment keeps no reference to the destroyed view tree;
        // after this, any click path that touches them would see null.
        ButterKnife.unbind(this);
    }

    /**
     * One handler for every listed id, dispatched on v.getId(); an id with no matching case
     * reaches default and does nothing.
     */
    @OnClick({R.id.lock_lable_rlayout, R.id.login_view_orientation, R.id.loginButton, R.id.delete_eamil_icon,R.id.delete_pw_icon, R.id.text_find_id, R.id.text_find_pw,R.id.text_register, R.id.text_keyboard_hangul, R.id.text_keyboard_sign, R.id.member_change_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_eamil_icon :
                editText.setText("");
                break;

            case R.id.delete_pw_icon :
                pwEditText.setText("");
                break;

            // Flips four views based on login_text_open. When it is visible, the keyboard image,
            // the close label and the type layout are shown and the open label hidden. Otherwise
            // the reverse happens, so repeated taps alternate between the two states.
            case R.id.lock_lable_rlayout:
                if (login_text_open.getVisibility() == View.VISIBLE) {
                    keyboardImgView.setVisibility(View.VISIBLE);
                    login_text_open.setVisibility(View.GONE);
                    login_text_close.setVisibility(View.VISIBLE);
                    text_typeLayout.setVisibility(View.VISIBLE);
                } else {
                    keyboardImgView.setVisibility(View.GONE);
                    login_text_open.setVisibility(View.VISIBLE);
                    login_text_close.setVisibility(View.GONE);
                    text_typeLayout.setVisibility(View.GONE);

                }
                break;

            // The hangul and sign labels swap so only one shows, and the keyboard image follows.
            // Tapping the hangul label shows the sign label with btn_keyboard; tapping the sign
            // label shows the hangul label with btn_if.
            case R.id.text_keyboard_hangul:
                text_keyboard_sign.setVisibility(View.VISIBLE);
                text_keyboard_hangul.setVisibility(View.GONE);
                keyboardImgView.setImageResource(R.drawable.btn_keyboard);
                break;

            case R.id.text_keyboard_sign:
                text_keyboard_sign.setVisibility(View.GONE);
                text_keyboard_hangul.setVisibility(View.VISIBLE);
                keyboardImgView.setImageResource(R.drawable.btn_if);
                break;
            case R.id.loginButton :
                attemptLogin();
                break;

            case R.id.member_change_view:
                // Each link case makes the same startWebView call, differing only in the address
                // and in the string resource used for the title.
                String url = "https://member.example/mcy/helpdesk/loginbridge.cy";
                NavigationUtil.startWebView(context, url, false, context.getString(R.string.member_change_string), -1);
                break;

            case R.id.text_find_id:
                url = "https://member.example/mcy/helpdesk/find.sk?cp=CYAPP";
                NavigationUtil.startWebView(context, url, false, context.getString(R.string.find_id_str), -1);
                break;

            case R.id.text_find_pw:
                url = "https://member.example/mcy/helpdesk/find.sk?cp=CYAPP&r_url=&from=pwd";
                NavigationUtil.startWebView(context, url, false, context.getString(R.string.find_pw_str), -1);
                break;

            case R.id.text_register:
                // The return address is percent-encoded so it cannot break the outer query string;
                // for example ':' becomes %3A and '/' becomes %2F.
                try {
                    url = "https://member.example/mcy/Member/Regist/Join.sk"
                            + "?cp=CYAPP"
                            + "&r_url="
                            + URLEncoder.encode("https://member.example/CloseWebView.sk", "utf-8");

                    NavigationUtil.startWebView(context, url, false, context.getString(R.string.join_str), -1);
                } catch (UnsupportedEncodingException e) {

                }
                break;

            default :
                break;
        }
    }

    /**
     * Checks the id before the password, so at most one alert appears per tap. When the id is
     * blank, the password is never read.
     */
    private void attemptLogin() {
        String id = editText.getText().toString();
        if (StringUtils.isBlank(id)) {
            showAlertDialog(R.string.alert_str, R.string.no_id_str);
        } else {
            String password = pwEditText.getText().toString();
            if (StringUtils.isBlank(password)) {
                showAlertDialog(R.string.alert_str, R.string.no_pw_str);
            } else {
                // A fresh dialog and task replace the fields on each attempt. The dismiss listener
                // is set before execute, so it is in place before the task starts.
                progressDialog = new ProgressDialog(context);
                progressDialog.show();

                loginSubmitTask = new LoginSubmitTask(context);
                loginSubmitTask.setDismissLisntner(new LoginDismissListener(this));
                // The id and password are read once above and passed as the task's arguments, so
                // edits made while the task runs do not change this attempt.
                loginSubmitTask.execute(id, password);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null and isShowing checks cover the cases where no login was started or the dialog
        // was already closed. The task is left running here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Callers pass the general alert string first and the specific message second; both are
     * resolved with getString, while the confirm label goes in as a resource id.
     */
    private void showAlertDialog(int message_id, int id) {
        CommonDialog dialog = new CommonDialog(context, getString(message_id), getString(id), R.string.confirm_str);
        dialog.setOnCommonDialogClickListener(new AlertDialogClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
            progressDialog = null;
        }
        loginSubmitTask.onCancel();
    }
}
