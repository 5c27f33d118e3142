/*
 * Runs the phone verification screen as two steps, with phone number entry as step 1 and code
 * entry as step 2. Both fragments are declared in the layout, and only one is visible at a time.
 * The fragments call back through PhoneAuthenticationInterface to store the number, switch steps
 * and report the outcome. On completion, setHpNo sends the number to the server, and its success
 * handler writes the certified flag to local settings. It then either finishes or opens the main
 * screen. The back arrow, the back key and the cancel button all go through one confirmation
 * dialog.
 */
package com.allerio.apps.popcorn.ui.join;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.ui.address.SyncActivity;
import com.allerio.apps.popcorn.ui.address.controller.CyRequest;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.network.RestCallback;
import com.weldedex.minihompy.setting.data.MemberSettingData;
import com.weldedex.minihompy9.ui.findpeople.FindActivity;

/**
 * 휴폰번호 인증 액티비티
 *
 */
public class PhoneAuthenticationActivity extends BaseChocoFragmentActivity implements PhoneAuthenticationInterface {
    public final static String RECOMM = "RECOMM";
    /**
     * Same value as PhoneNumberInputFragment.REQUEST_COUNTRY_NUMBER. The country picker is started
     * with the host activity, so its result arrives in onActivityResult here.
     */
    public final static int REQUEST_COUNTRY_NUMBER = 100;
    public final static int REQUEST_PHONE_AUTHENTICATION = 101;
    /**
     * Set only from the "from" extra. When it equals FindActivity's simple name, a successful save
     * just finishes instead of opening the main screen.
     */
    private String fromSource;

    PhoneAuthenticationFragment phoneInputFragment;
    PhoneCheckCertNumFragment certNumFragment;
    /**
     * Set by fillPhoneNum once a code has been sent; null before that.
     */
    private String country, countryNum, phoneNum;
    private int authenticationMethod;
    private boolean authenticationResult;
    /**
     * 1 is the phone input step and 2 is the code step. It is saved across recreation.
     */
    private int currentFragmentIdx;
    /**
     * Chooses RESULT_OK or RESULT_CANCELED when the permission listener finishes the activity.
     */
    private boolean authenticationSucceeded = false;

    /**
     * Kept as a field so onDestroy can mark it canceled; null until authenticationComplete runs.
     */
    private RestCallback<MemberSettingData> hpNoCallback;

    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneAuthenticationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passing FindActivity.class.getSimpleName() as source makes a successful save close this
     * screen only.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, PhoneAuthenticationActivity.class);
        intent.putExtra("from", source);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhoneAuthenticationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the other launchers, this one first stores true under KEY_AGREE_USE_MY_ADDRESS_ plus
     * the current user number.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode) {
        new DBTblSettingsApi().putBoolean("KEY_AGREE_USE_MY_ADDRESS_" + ChocoApplication.getInstance().getUserNo(), true);
        Intent intent = new Intent(fragment.getActivity(), PhoneAuthenticationActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch as the Fragment variant above, but without writing the address-agreement
     * setting.
     */
    public static void startActivityForResultNoRecomm(Fragment fragment, int requestCode) {

        Intent intent = new Intent(fragment.getActivity(), PhoneAuthenticationActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_authentication_layout);

        setActionBarLayout(R.layout.actionbar_back_centertext);
        setActionBarVisible(true);
        setActionBarText1(getString(R.string.str_mobile_confirm));
        // The back arrow goes through onBackPressed, so it shows the cancel dialog instead of
        // closing directly.
        setActionBarButton1OnClick((v) -> fadeIn(v));

        FragmentManager fm = getSupportFragmentManager();
        // Both lookups must succeed, because allHideFragement hides both fragments on every step
        // change.
        phoneInputFragment = (PhoneAuthenticationFragment) fm.findFragmentById(R.id.sms_authentication_phone_input_fragment);
        certNumFragment = (PhoneCheckCertNumFragment) fm.findFragmentById(R.id.sms_authentication_cert_input_fragment);
        fragmentChange(1);
        // Handles request code 21. In every case it sets the result, finishes, and starts
        // SyncActivity with whether READ_CONTACTS was granted; a denial also shows a toast first.
        mOnPermissionResultListener = new OnPermissionResultListener() {

            @Override
            public void onPermissionResult(int requestCode) {
                boolean contactPermissionGranted = false;
                switch (requestCode) {
                    case 21: {
                        contactPermissionGranted = PermissionUtils.checkPermission(PhoneAuthenticationActivity.this, Manifest.permission.READ_CONTACTS);
                        if (!contactPermissionGranted) {
                            ToastManager.showCardToast(PhoneAuthenticationActivity.this, PermissionUtils.getPermissionFailString(PhoneAuthenticationActivity.this, Manifest.permission.READ_CONTACTS));
                        }
                        setResult(authenticationSucceeded ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                        finish();
                        SyncActivity.start(PhoneAuthenticationActivity.this, contactPermissionGranted);
                    }
                }
            }
        };
        Intent intent = getIntent();
        // Without the extra, fromSource stays null and the FindActivity comparison is false.
        if (intent.hasExtra("from")) {
            fromSource = intent.getStringExtra("from");
        }
    }

    private void fadeIn(View v) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hpNoCallback != null) {
            hpNoCallback.setIsCanceled(true);
        }
    }

    @Override
    public void fillPhoneNum(String country, String countryNum, String phoneNum) {
        this.country = country;
        this.countryNum = countryNum;
        this.phoneNum = phoneNum;
    }

    /**
     * Hides both fragments, then shows one, so exactly one is visible. getFragment runs first, so
     * switching to step 2 also restarts the countdown each time.
     */
    @Override
    public void fragmentChange(int showIdx) {
        Fragment visibleFragment = getFragment(showIdx);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        allHideFragement(transaction);
        transaction.show(visibleFragment);
        transaction.commit();
        currentFragmentIdx = showIdx;
    }

    public Fragment getFragment(int showIdx) {
        Fragment visibleFragment;

        // Any index other than 1 or 2 shows the phone input. For example, 0 from a bundle lacking
        // the key falls back to step 1.
        switch (showIdx) {
            case 1:
            	visibleFragment = phoneInputFragment;
            	break;
            case 2:
                visibleFragment = certNumFragment;
                // These side effects happen on every call with 2, not only on the first display.
                certNumFragment.startCountDown();
                certNumFragment.fillPhoneInfo();
                break;
            default: visibleFragment = phoneInputFragment;
        }
        return visibleFragment;
    }

    public void allHideFragement(FragmentTransaction transaction) {
        transaction.hide(phoneInputFragment);
        transaction.hide(certNumFragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the step lets recreation return to the same step.
        outState.putInt("CurrentShownFragmentViewIdx", currentFragmentIdx);
        outState.putBoolean("AuthenticationResult", authenticationResult);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        currentFragmentIdx = savedInstanceState.getInt("CurrentShownFragmentViewIdx");
        // onCreate has already shown step 1, so this re-applies the saved step. Restoring step 2
        // restarts its countdown.
        fragmentChange(currentFragmentIdx);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_NUMBER && resultCode == RESULT_OK) {
            // The picker returns "name" as the label text and "code" as the country number.
            phoneInputFragment.setCountry(data.getStringExtra("name"), data.getStringExtra("code"));
        }
    }

    /**
     * The back key never finishes directly; only confirming the dialog does.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public int getAthenticationMethod() {
        return authenticationMethod;
    }

    @Override
    public String getUserNo() {
        return ChocoApplication.getInstance().getUserNo();
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getCountryNum() {
        return countryNum;
    }

    @Override
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * Records the outcome and sends the code fragment's number (not the phoneNum field) through
     * setHpNo. On success, the outcome is saved as the certified flag before navigating.
     */
    @Override
    public void authenticationComplete(boolean b) {
        authenticationSucceeded = b;
        final boolean authSucceeded = b;
        hpNoCallback = new RestCallback<MemberSettingData>(this, false) {

            @Override
            public void onSuccess(MemberSettingData data) {
                onCertificationSaved(data);
            }

            public void onCertificationSaved(MemberSettingData result) {
                new DBTblSettingsApi().setMobileCertifiedYn(authSucceeded);
                if (FindActivity.class.getSimpleName().equals(fromSource)) {
                    finish();
                } else {
                    // This path does not finish this activity.
                    MainFragmentActivity.startByBottomIndex(PhoneAuthenticationActivity.this, 30);
                }
            }
        };
        CyRequest.getInstance().setHpNo(certNumFragment.getPhoneNum(), hpNoCallback);
    }

    @Override
    public void onClickCancel() {
        showCancelDialog();
    }

    @Override
    public void onClickModifyPhoneNumber() {
        fragmentChange(1);
    }

    public void showCancelDialog() {
        showCancelPopup();
    }

    private void showCancelPopup() {
        final CustomDialogBuilder dialog = new CustomDialogBuilder(this);
        dialog.setCustomMessage(getString(R.string.str_phone_athentication_cancel));
        dialog.setCustomPositiveButton(R.string.str_common_ok, (v) -> onCancelConfirmed(dialog, v));
        dialog.setCustomNegativeButton(R.string.str_common_cancel, (v) -> onCancelDismissed(dialog, v));
        // Skips showing a dialog on an activity that is already finishing.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Finishes first, then dismisses so the dialog window does not outlive the activity.
     */
    private void onCancelConfirmed(CustomDialogBuilder dialog, View v) {
        finish();
        dialog.getDialog().dismiss();
    }

    /**
     * Static because it touches only the dialog.
     */
    private static void onCancelDismissed(CustomDialogBuilder dialog, View v) {
        dialog.getDialog().dismiss();
    }
}
