/*
 * A keypad screen that builds a 4-digit entry from button presses and mirrors its length in four
 * indicator images. On the fourth digit it hands the entry to a two-stage check. The state is
 * enteredPassword, the digits so far, and firstPassword, the entry waiting to be confirmed. The
 * outcome is delivered with setResult just before finish.
 */
package com.weldedex.minihompy.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.pelridor.minihompy.R;

/**
 * Turns the app lock on: the user enters a 4-digit password and then enters it again. When both
 * agree, the pass key (login id + password) is stored through PasswordChecker and the screen
 * returns RESULT_OK with "bAppLockSucceed" true; when they differ the entry starts over. Leaving
 * with back returns RESULT_OK with "bAppLockSucceed" false, so the settings switch goes off again.
 */
public class AppLockActivity extends BaseChocoFragmentActivityFinishNotCheck implements View.OnClickListener {

    /**
     * Each button's own text is what gets appended, so the order of these ids does not matter.
     */
    private static final int[] DIGIT_IDS = {R.id.digit_0, R.id.digit_1, R.id.digit_2, R.id.digit_3,
            R.id.digit_4, R.id.digit_5, R.id.digit_6, R.id.digit_7, R.id.digit_8, R.id.digit_9};

    private Context context;
    private ImageView[] passwordImages;
    private TextView lockDescView;

    private String enteredPassword = "";
    /**
     * The first entry while the user confirms it; null during the first entry.
     */
    private String firstPassword = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lock_release);
        context = this;

        for (int id : DIGIT_IDS) {
            ((Button) findViewById(id)).setOnClickListener(this);
        }
        // The blank key only fills the keypad grid and takes no input.
        findViewById(R.id.digit_blank).setClickable(false);
        ((ImageButton) findViewById(R.id.digit_back)).setOnClickListener(this);
        passwordImages = new ImageView[]{
                (ImageView) findViewById(R.id.password_1),
                (ImageView) findViewById(R.id.password_2),
                (ImageView) findViewById(R.id.password_3),
                (ImageView) findViewById(R.id.password_4)};
        lockDescView = (TextView) findViewById(R.id.lock_desc);
        lockDescView.setText(R.string.applock_enter_new_pw);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.digit_back) {
            // Back removes the last digit; with nothing entered it does nothing.
            if (enteredPassword.length() > 0) {
                enteredPassword = enteredPassword.substring(0, enteredPassword.length() - 1);
                showEntered();
            }
        } else if (enteredPassword.length() < 4) {
            enteredPassword = enteredPassword + ((Button) view).getText();
            showEntered();
            // The check runs exactly on the fourth digit: pressing 1, 2, 3, 4 gives "1234" and
            // triggers it.
            if (enteredPassword.length() == 4) {
                onPasswordEntered(enteredPassword);
            }
        }
    }

    private void showEntered() {
        for (int i = 0; i < passwordImages.length; i++) {
            // Indicator i is filled while i is below the entered length. With "12", the first two
            // show ic_lock_input_p and the last two show ic_lock_input_n.
            passwordImages[i].setBackgroundResource(i < enteredPassword.length()
                    ? R.drawable.ic_lock_input_p : R.drawable.ic_lock_input_n);
        }
    }

    private void onPasswordEntered(String password) {
        // The first stage keeps the entry and clears the keypad for the confirmation.
        if (firstPassword == null) {
            firstPassword = password;
            enteredPassword = "";
            showEntered();
            lockDescView.setText(R.string.applock_confirm_pw);
        } else if (firstPassword.equals(password)) {
            PasswordChecker checker = PasswordChecker.getInstance();
            // The pass key is built from the current login id and the confirmed password.
            // setPwPassed is called after it is stored and before the screen finishes.
            checker.checkPassKey(context, AuthUserUtil.getUserLoginId(context), password);
            checker.setPwPassed(context);
            finishWithResult(true);
        } else {
            // A mismatch clears both entries, so the user must choose the password again, not just
            // retry the confirmation.
            firstPassword = null;
            enteredPassword = "";
            showEntered();
            lockDescView.setText(R.string.applock_pw_mismatch);
        }
    }

    private void finishWithResult(boolean succeed) {
        Intent data = new Intent();
        data.putExtra("bAppLockSucceed", succeed);
        // RESULT_OK is used for both outcomes; the caller tells them apart only by
        // bAppLockSucceed.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the false result is always set before the screen closes.
        finishWithResult(false);
    }
}
