/*
 * Drives the email-and-password step of sign-up. Two input boxes enable the next button once both
 * are non-empty. Tapping it validates the input locally, asks the cymember server whether the
 * address is taken, and only on an accepted answer hands email and password to the host activity
 * and advances. The host is captured in onAttach and must implement JoinFragmentInterface, and
 * views are bound in onCreateView, so the callbacks and checks rely on both having run. A separate
 * view opens a lazily built explanation dialog.
 */
package com.allerio.apps.popcorn.ui.join;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.setting.ChangeEmailActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.allerio.apps.popcorn.widget.layout.PopcornInputLayout;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.lib.auth.data.PlainTextConverter;
import com.weldedex.lib.auth.data.PlainTextVO;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class JoinEmailFragment extends ChocoFragment {
    private static final String LOG_TAG = "JoinEmailFragment";

    private View reasonView;
    private PopcornInputLayout emailInput;
    private PopcornInputLayout passwordInput;
    private View nextButton;
    private NewJoinReasonDialog reasonDialog ;


    private JoinFragmentInterface listener;

    /**
     * These only track whether each box is non-empty; checkButton combines them, and real
     * validation waits for the next tap.
     */
    private boolean emailFilled;
    private boolean passwordFilled;

    /**
     * Fired on each text change of the email box; it recomputes emailFilled from the current
     * length, so clearing the box disables the button again.
     */
    private ChocoInputLayoutCallback emailTextCallback = new ChocoInputLayoutCallback() {
        @Override
        public void onTextChanged(TextView view) {
            if (view.length() > 0) {
                emailFilled = true;
            } else {
                emailFilled = false;
            }

            checkButton();
        }

        private static final long serialVersionUID = -8811784298165646889L;
    };

    /**
     * Same as the email callback, but for the password box, feeding passwordFilled.
     */
    private ChocoInputLayoutCallback passwordTextCallback = new ChocoInputLayoutCallback() {
        @Override
        public void onTextChanged(TextView view) {
            if (view.length() > 0) {
                passwordFilled = true;
            } else {
                passwordFilled = false;
            }

            checkButton();
        }

        private static final long serialVersionUID = -8811784298165646889L;
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast fails if the host activity does not implement JoinFragmentInterface; it is
        // rethrown with the activity's name so the host is easy to identify.
        try {
            listener = (JoinFragmentInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement JoinFragmentInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_join_email_input_layout, container, false);

        reasonView = rootView.findViewById(R.id.join_email_input_reason);
        emailInput = (PopcornInputLayout) rootView.findViewById(R.id.join_email_input_box);
        nextButton = rootView.findViewById(R.id.join_next_button);
        passwordInput = (PopcornInputLayout) rootView.findViewById(R.id.join_password_input_box);

        emailInput.setTitle(R.string.str_join_email_error_addr_empty2);
        emailInput.setChocoInputLayoutCallback(emailTextCallback);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.setOnTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for(int i = 0; i < s.toString().length(); i++) {
                    if(Character.isUpperCase(s.toString().charAt(i))) {
                        emailInput.setText(s.toString().toLowerCase());
                        break;
                    }
                }

                emailInput.setLowerCase();
            }
        });

        passwordInput.setTitle(R.string.str_join_email_error_pw_empty);
        passwordInput.setChocoInputLayoutCallback(passwordTextCallback);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Caps typed length from a resource; validatePassword separately rejects lengths of 20 and
        // above.
        passwordInput.setMaxLength(getResources().getInteger(R.integer.join_email_password_max));

        reasonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the dialog's dismiss listener re-enables it, so repeated
                // taps cannot stack dialog requests.
                reasonView.setEnabled(false);
                showReasonDialog();
            }
        });

        nextButton.setOnClickListener(v -> onNextClick(v));

        rootView.findViewById(R.id.join_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickCancel();
            }
        });

        return rootView;
    }

    private void onNextClick(View v) {
        checkEmailDuplicate();
    }

    protected void showReasonDialog() {
        // The dialog is built on first use and the same instance is reused afterward.
        if (reasonDialog == null) {
            creaetReasonDialog();
        }
        reasonDialog.show();
    }

    protected void creaetReasonDialog() {
        reasonDialog = new NewJoinReasonDialog(getActivity());
        reasonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reasonView.setEnabled(true);
            }
        });
        //팝업에 띄울 텍스트 정의
        reasonDialog.setTitleHeader(R.string.str_join_reason_email_title);
        reasonDialog.setTitleBody1(R.string.str_join_reason_email_description1);

        reasonDialog.setTipHeader(R.string.str_join_reason_email_sub_title);
        reasonDialog.setTipBody1(R.string.str_join_reason_email_sub_text1);
        reasonDialog.setTipBody2(R.string.str_join_reason_email_sub_text2);
        reasonDialog.setTipBody3(R.string.str_join_reason_email_sub_text3);
        reasonDialog.setTipBody4(R.string.str_join_reason_email_sub_text4);
    }

    protected void checkButton() {
        // Enabled only when both boxes hold at least one character; format and server checks
        // happen later in checkEmailDuplicate.
        if(emailFilled && passwordFilled)
            nextButton.setEnabled(true);
        else
            nextButton.setEnabled(false);
    }

    private void goToNextFragment(Boolean isNextStep) {
        // A false argument does nothing, leaving the user on this step; true copies the current
        // texts to the host and advances from the JOIN_EMAIL index.
        if (isNextStep) {
            listener.setEmail(emailInput.getText());
            listener.setPassword(passwordInput.getText());
            listener.changeNextFragment(JoinFActivity.JoinFragmentIndex.JOIN_EMAIL);
        }
    }

    public void setEmail(String email){
        emailInput.setText(email);
    }

    /**
     * 아이디 중복 확인
     */
    private void checkEmailDuplicate() {
        Boolean isVailidInput = true;

        String email = emailInput.getText();
        String password = passwordInput.getText();

        // Checks run in order and stop at the first failure, so at most one toast is shown per
        // tap.
        if (email.equalsIgnoreCase("")) {
            ToastManager.showCardToast(getActivity(), getString(R.string.str_join_email_error_addr_empty));
            isVailidInput = false;
        }
        else if (!ChangeEmailActivity.isValidEmail(email)) {
            ToastManager.showCardToast(getActivity(), getString(R.string.str_join_member_invalid_id));
            isVailidInput = false;
        }
        else if (validatePassword(email, password)) {
            isVailidInput = false;
        }

        if (!isVailidInput) {
            goToNextFragment(false);
            return;
        }

        // Reached only when the email is non-empty and well-formed and the password passed every
        // rule. The reply arrives as plain text in a PlainTextVO. Success, failure and cancel all
        // end in goToNextFragment, which advances only when the reply parses as accepted.
        PlainTextConverter converter = new PlainTextConverter();
        HttpUtil.getHttpInstance(ApiType.cymember, converter)
                .postIdDuplicateCheck(email, new RestCallback(getContext()) {
            @Override
            public void onSuccess(Object result) {
                handleDuplicationResult((PlainTextVO) result);
            }

            public void handleDuplicationResult(PlainTextVO result) {
                Timber.d("checkInput$onSuccess(): result=" + result.responseBody);
                goToNextFragment(parseDuplicationResponse(result.responseBody));
            }

            @Override
            public void onFail(int httpErrorCode) {
                super.onFail(httpErrorCode);
                Timber.d("checkInput$onFail(): httpErrorCode=" + httpErrorCode);
                goToNextFragment(false);
            }

            @Override
            public void onUserCancel() {
                super.onUserCancel();
                Timber.d("checkInput$onUserCancel()");
                goToNextFragment(false);
            }


        });
    }

    private boolean parseDuplicationResponse(String responseBody) {
        // Returns true only for a non-empty body of exactly five fields whose first field is "Y";
        // every other case shows a toast and returns false.
        if (TextUtils.isEmpty(responseBody)) {
            ToastManager.showCardToast(getContext(), getString(R.string.str_join_member_duplication_error_unknown));
            Timber.w("parseIdDuplicationResponse(): response is empty");
            return false;
        }
        // Matches the literal separator "|^|"; the -1 limit keeps trailing empty fields, so
        // "Y|^||^||^||^|" still yields five values.
        String delim = "\\|\\^\\|";
        String[] values = responseBody.split(delim, -1);
        if (values.length != 5) {
            ToastManager.showCardToast(getContext(), getString(R.string.str_join_member_duplication_error_unknown));
            Timber.w("parseIdDuplicationResponse(): must be 5 values in the response");
            return false;
        }
        int idx = 0;
        String idChkResult = values[idx++];

        // On rejection the second field is the server's message, shown with its "<br />" tags
        // removed.
        if (!"Y".equals(idChkResult)) {
            String errMsg = values[idx++];
            Timber.d("parseIdDuplicationResponse(): " + idChkResult + ", " + errMsg);
            ToastManager.showCardToast(getContext(), errMsg.replace("<br />", ""));
            return false;
        }
        return true;
    }


    /**
     * Inverted result: true means invalid. Rules run in order: non-empty, letter plus digit,
     * length, no shared three-character piece with the email, no repeats or runs, then allowed
     * characters. Each failing check shows its toast before returning.
     */
    private boolean validatePassword(String email, String password) {
        if (password.equalsIgnoreCase("")) {
            ToastManager.showCardToast(getActivity(), getString(R.string.str_join_email_error_pw_empty));
            return true;
        }
        if(!checkCombineString(password)) {
            ToastManager.showCardToast(getActivity(), getString(R.string.str_join_email_error_pw_only_eng_or_number));
            return true;
        }
        // Accepts 6 to 19 characters: length 19 passes, length 20 is rejected.
        if (password.length() < 6 || password.length() >= 20) {
            ToastManager.showCardToast(getActivity(), getString(R.string.str_join_email_error_pw_6to20));
            return true;
        }
        if (containsEmailSubstring(email, password)) {
            return true;
        }
        if (checkRepeatedOrSeriesCharacters(password)) {
            return true;
        }

        if (checkAllowedCharacters(password)) {
            return true;
        }

        return false;
    }

    //영문자와 숫자가 모두 포함되어 있는지 체크
    public static boolean checkCombineString(String s) {
        // Only ASCII letters and digits are counted and other characters are ignored, so "abc!1"
        // passes while "abc!!!" fails.
        boolean result = false;
        boolean checkAlpha = false;
        boolean checkNumber = false;
        for( int i = 0 ; i < s.length() ; i++ ) {
            char tempChar = s.charAt( i ) ;

            if( (tempChar >= 'a' && tempChar <= 'z')
                    || (tempChar >= 'A' && tempChar <= 'Z') ) {
                checkAlpha = true;
            } else if ( (tempChar >= '0' && tempChar <= '9') ) {
                checkNumber = true;
            }
        }

        if(checkAlpha && checkNumber)
            result = true;

        return result;
    }

    private boolean containsEmailSubstring(String email, String password) {
        for (int i = 0; i <= password.length() - 3; i++) {
            String substr = password.substring(i, i + 3);
            if (email.contains(substr)) {
                ToastManager.showCardToast(getActivity(), getString(R.string.str_join_email_error_pw_same_email));
                return true;
            }
        }
        return false;
    }

    private boolean checkAllowedCharacters(String password) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9|!|@|#|$|%|^|&|*|(|)|_|+|||[|]|{|}|'|\"|;|:|/|?|.|>|,|<]*$");
        Matcher matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            ToastManager.showCardToast(getActivity(), getString(R.string.str_join_email_error_pw_not_allowed_character));
            return true;
        }
        return false;
    }

    private boolean checkRepeatedOrSeriesCharacters(String password) {
        // Walks adjacent pairs. repeatCnt counts consecutive equal pairs, so reaching 2 means
        // three identical characters such as "aaa". For each triple, ascCnt grows when codes fall
        // by one each step ("cba", "321") and descCnt when they rise by one ("abc", "123"). A
        // single such triple is enough to reject.
        int repeatCnt = 0;
        int ascCnt = 0;
        int descCnt = 0;
        for (int i = 0; i < password.length() - 1; i++) {
            char past = password.charAt(i);
            char next = password.charAt(i + 1);
            if (past == next) {
                repeatCnt++;
                if (repeatCnt == 2) {
                    ToastManager.showCardToast(getActivity(), getString(R.string.str_join_email_error_pw_same_character));
                    return true;
                }
            } else {
                repeatCnt = 0;
            }

            // Guards the third-character lookahead at the last pair, where no third character
            // exists.
            if (i + 2 < password.length()) {
                char last = password.charAt(i + 2);

                if ((past - next == 1) && (next - last == 1)) {
                    ascCnt += 1;
                }

                if ((past - next == -1) && (next - last == -1)) {
                    descCnt += 1;
                }

                if (ascCnt == 1 || descCnt == 1) {
                    ToastManager.showCardToast(getActivity(), getString(R.string.str_join_email_error_pw_series_character));
                    return true;
                }
            }

        }
        return false;
    }
}
