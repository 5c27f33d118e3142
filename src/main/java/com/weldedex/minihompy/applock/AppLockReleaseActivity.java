/*
 * Shows a four-digit keypad that must be passed before the app unlocks. Each digit press lights
 * the next of four indicator slots, and the fourth press starts UnlockTask. UnlockTask hashes the
 * digits with the login id off the UI thread and compares the result with the stored pass key. A
 * match marks the lock passed and opens the intent passed in through the launching extra, while
 * five misses in a row log the user out and open sign-in. Back relocks the app, sends the task to
 * the background and closes the root screen and this screen.
 */
package com.weldedex.minihompy.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.TotalLoginOutManager;
import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.allerio.apps.popcorn.common.AppLockChecker;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.weldedex.minihompy.setting.SettingManager;
import com.weldedex.minihompy.setting.data.SettingData;
import com.weldedex.minihompy9.ui.account.SignInActivity;

import timber.log.Timber;

public class AppLockReleaseActivity extends BaseChocoFragmentActivityFinishNotCheck implements View.OnClickListener {

    private Context context;

    private Button digit1Button;
    private Button digit2Button;
    private Button digit3Button;
    private Button digit4Button;
    private Button digit5Button;
    private Button digit6Button;
    private Button digit7Button;
    private Button digit8Button;
    private Button digit9Button;
    private Button digitBlankButton;
    private Button digit0Button;
    private ImageButton digitBackButton;
    private ImageView passwordImage1;
    private ImageView passwordImage2;
    private ImageView passwordImage3;
    private ImageView passwordImage4;
    private TextView lockDescView;

    private SettingData settingData = null;
    /**
     * Holds the digits typed so far, in order. Its length follows the lit slots, so deleteDigit
     * and resetPasswordDisplay must keep the two in step.
     */
    private String enteredPassword = "";
    /**
     * The four slot flags fill strictly in order: a press lights the first false one, and delete
     * clears the last true one.
     */
    private boolean firstDigitEntered = false;
    private boolean secondDigitEntered = false;
    private boolean thirdDigitEntered = false;
    private boolean fourthDigitEntered = false;
    private boolean unlockInProgress = false;

    /**
     * This count is static, so every instance of this screen shares it and it survives closing and
     * reopening the screen while the process lives. Only a success or the fifth miss sets it back
     * to 0.
     */
    private static int failCount;
    private String savedPassKey;
    /**
     * The intent to open after a correct code, read from the launching extra. It may be null, in
     * which case success only closes this screen.
     */
    private Intent targetIntent;

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_lock_release);

        // Must be set before initViews, which reads the stored pass key through this field.
        this.context = this;
        // Runs after setContentView because it looks up views in that layout.
        initViews();

        bindListeners();
    }

    private void bindListeners() {
        this.digit1Button.setOnClickListener(this);
        this.digit2Button.setOnClickListener(this);
        this.digit3Button.setOnClickListener(this);
        this.digit4Button.setOnClickListener(this);
        this.digit5Button.setOnClickListener(this);
        this.digit6Button.setOnClickListener(this);
        this.digit7Button.setOnClickListener(this);
        this.digit8Button.setOnClickListener(this);
        this.digit9Button.setOnClickListener(this);

        // The blank key only fills the grid; it gets no listener and is made unclickable.
        this.digitBlankButton.setClickable(false);
        this.digit0Button.setOnClickListener(this);

        this.digitBackButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back never simply returns to the previous screen. It clears the passed flag first so
            // the lock shows again next time, then hides and closes the app's screens. Other keys
            // go straight to the default handling below.
            case KeyEvent.KEYCODE_BACK:
                // 잠금을 유지시킨다.
                PasswordChecker.getInstance().setPwNotPassed(context);

                // 태스크를 백그라운드로 보낸다.
                moveTaskToBack(true);

                // MainRootActivity까지 종료한다.
                Activity mainRootActivity = ChocoApplication.getInstance().getMainRootActivity();
                if (mainRootActivity != null) {
                    mainRootActivity.finish();
                }

                // 자신도 종료한다.
                finish();

                //음악 종료
                try {
                    CyBGMMediaPlayerWrapper.getPlayService().stop();
                    CyBGMMediaPlayerWrapper.getPlayService().setBGMData(null);
                } catch (Exception ie) {
                    Timber.w(ie.toString());
                }
                break;
        }

        // This also runs for back, after the screens are already finishing.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.digit_1:
            case R.id.digit_2:
            case R.id.digit_3:
            case R.id.digit_4:
            case R.id.digit_5:
            case R.id.digit_6:
            case R.id.digit_7:
            case R.id.digit_8:
            case R.id.digit_9:
            case R.id.digit_0:
                // The button's label text is what gets appended, so each label must be its single
                // digit.
                onDigitPressed((Button) view);
                break;
            case R.id.digit_back:
                deleteDigit();
                break;
        }
    }

    // Appends the pressed digit; verification starts once four digits are entered
    private void onDigitPressed(Button digit) {
        // For example, after pressing 3 then 7, enteredPassword is "37" and slots 1 and 2 are lit.
        enteredPassword = enteredPassword + digit.getText();

        if (!firstDigitEntered) {
            this.passwordImage1.setBackgroundResource(R.drawable.ic_lock_input_p);
            firstDigitEntered = true;
        } else if (!secondDigitEntered) {
            this.passwordImage2.setBackgroundResource(R.drawable.ic_lock_input_p);
            secondDigitEntered = true;
        } else if (!thirdDigitEntered) {
            this.passwordImage3.setBackgroundResource(R.drawable.ic_lock_input_p);
            thirdDigitEntered = true;
        } else if (!fourthDigitEntered) {
            this.passwordImage4.setBackgroundResource(R.drawable.ic_lock_input_p);
            fourthDigitEntered = true;

            // Only the fourth digit starts a check; with "3712" entered, the task receives "3712".
            new UnlockTask().execute(enteredPassword);
        }
    }

    /**
     * The hash and the preference read run in doInBackground, off the UI thread. onPostExecute
     * brings the result back to the UI thread, where views and activities may be touched.
     */
    class UnlockTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return checkPassword(params);
        }

        protected Boolean checkPassword(String... params) {
            // Any input other than exactly four characters fails without hashing. Otherwise the
            // key is built from the current login id plus the digits and compared with the stored
            // key, so a changed login id makes the old code fail.
            if (params.length > 0 && (params[0].length() == 4)) {
                String enteredPK = PasswordChecker.makePassKey(AuthUserUtil.getUserLoginId(context), params[0]);
                boolean isSame = enteredPK.equals(PasswordChecker.getInstance().getPrefPassKey(context));
                return isSame;
            }

            return false;
        }

        protected void handleResult(Boolean verified) {
            if (verified) {
                // Success marks the lock passed, clears the miss count and opens the app before
                // handing on to the target screen.
                PasswordChecker.getInstance().setPwPassed(context);
                failCount = 0;

                AppLockChecker.getInstance().setAppOpen(true);

                if (targetIntent != null) {
                    // CLEAR_TOP brings an existing copy of the target to the front instead of
                    // stacking a new one.
                    targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(targetIntent);
                }

                finish(); //비밀번호 제거 뷰 종료

            } else {
                failCount++;

                // For example, four misses leave failCount at 4. The fifth makes it 5, resets it
                // to 0 and logs out, and sign-in opens only once logout reports completion.
                if (failCount >= 5) {
                    failCount = 0;
                    TotalLoginOutManager.totalLogOut(AppLockReleaseActivity.this, true, true, new TotalLoginOutManager.LogoutCallback() {
                        @Override
                        public void logoutComplete(int code) {
                            SignInActivity.start(AppLockReleaseActivity.this, "", false, true);

                            finish();
                        }
                    });
                } else {
                    //잠깐 기다렸다가 보여준다.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetPasswordDisplay();
                            lockDescView.setText(R.string.lock_wrong_pw);
                        }
                    }, 200);
                }
            }

            super.onPostExecute(verified);
        }
    }

    private void deleteDigit() {
        // Clears the highest lit slot only; when no slot is lit, nothing changes.
        if (fourthDigitEntered) {
            this.passwordImage4.setImageDrawable(null);
            this.passwordImage4.setBackgroundResource(R.drawable.ic_lock_input_n);
            fourthDigitEntered = false;
        } else if (thirdDigitEntered) {
            this.passwordImage3.setImageDrawable(null);
            this.passwordImage3.setBackgroundResource(R.drawable.ic_lock_input_n);
            thirdDigitEntered = false;
        } else if (secondDigitEntered) {
            this.passwordImage2.setImageDrawable(null);
            this.passwordImage2.setBackgroundResource(R.drawable.ic_lock_input_n);
            secondDigitEntered = false;
        } else if (firstDigitEntered) {
            this.passwordImage1.setImageDrawable(null);
            this.passwordImage1.setBackgroundResource(R.drawable.ic_lock_input_n);
            firstDigitEntered = false;
        }
        // Guards against deleting from an empty entry.
        if (enteredPassword.length() > 0) {
            enteredPassword = enteredPassword.substring(0, enteredPassword.length() - 1);
        }
    }

    /**
     * Clears both the typed digits and all four slots, but leaves the description text as it is.
     */
    private void resetPasswordDisplay() {
        enteredPassword = "";
        firstDigitEntered = false;
        secondDigitEntered = false;
        thirdDigitEntered = false;
        fourthDigitEntered = false;
        this.passwordImage1.setImageDrawable(null);
        this.passwordImage1.setBackgroundResource(R.drawable.ic_lock_input_n);
        this.passwordImage2.setImageDrawable(null);
        this.passwordImage2.setBackgroundResource(R.drawable.ic_lock_input_n);
        this.passwordImage3.setImageDrawable(null);
        this.passwordImage3.setBackgroundResource(R.drawable.ic_lock_input_n);
        this.passwordImage4.setImageDrawable(null);
        this.passwordImage4.setBackgroundResource(R.drawable.ic_lock_input_n);
    }

    private void initViews() {
        settingData = SettingManager.getSettingData(this);

        savedPassKey = PasswordChecker.getInstance().getPrefPassKey(this.context);

        // This extra is set by PasswordChecker.checkFrom from its own "to" extra.
        targetIntent = (Intent) getIntent().getParcelableExtra(PasswordChecker.INTENT_AFTER_RELEASING);

        this.digit1Button = (Button) findViewById(R.id.digit_1);
        this.digit2Button = (Button) findViewById(R.id.digit_2);
        this.digit3Button = (Button) findViewById(R.id.digit_3);
        this.digit4Button = (Button) findViewById(R.id.digit_4);
        this.digit5Button = (Button) findViewById(R.id.digit_5);
        this.digit6Button = (Button) findViewById(R.id.digit_6);
        this.digit7Button = (Button) findViewById(R.id.digit_7);
        this.digit8Button = (Button) findViewById(R.id.digit_8);
        this.digit9Button = (Button) findViewById(R.id.digit_9);
        this.digitBlankButton = (Button) findViewById(R.id.digit_blank);
        this.digit0Button = (Button) findViewById(R.id.digit_0);
        this.digitBackButton = (ImageButton) findViewById(R.id.digit_back);
        this.passwordImage1 = (ImageView) findViewById(R.id.password_1);
        this.passwordImage2 = (ImageView) findViewById(R.id.password_2);
        this.passwordImage3 = (ImageView) findViewById(R.id.password_3);
        this.passwordImage4 = (ImageView) findViewById(R.id.password_4);
        this.lockDescView = (TextView) findViewById(R.id.lock_desc);
    }
}
