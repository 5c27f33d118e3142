/*
 * Hosts the account list fragment and drives the action bar and back navigation around its modes.
 * onCreate finds the fragment declared in the layout, then configures the action bar, whose second
 * text button is handled by the fragment. setActionBar switches the titles and the second button
 * between the list, management and add states. Back presses first pop fragment back stack entries,
 * then leave management mode, and only from normal mode leave the screen. Activity results are
 * forwarded to the fragment.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.pelridor.minihompy.R;

public class AccountListFActivity extends BaseChocoFragmentActivity {

    public static final int REQUEST_CODE_ACCOUNT_LIST 	= 0x9001;
    public static final int REQUEST_CODE_ACCOUNT_ADD	= 0x9002;

    private AccountListFragment accountListFragment = null;

    /**
     * Uses REQUEST_CODE_ACCOUNT_LIST, so the caller tells this screen's result apart by that code.
     */
    public static void startActivityForReuslt(Activity activity) {
        Intent intent = new Intent(activity, AccountListFActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_ACCOUNT_LIST);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_list_fragment_layout);

        // The fragment comes from the layout, so this lookup must run after setContentView and
        // before permissionHelper, which passes it as a click target.
        accountListFragment = (AccountListFragment) getSupportFragmentManager().findFragmentById(R.id.account_list_fragment);

        permissionHelper();
    }

    private void permissionHelper() {
        setActionBarLayout(R.layout.action_bar_right_text);
        setActionBarVisible(true);

        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setActionBarText2(getString(R.string.common_management));
        // Taps on the second action-bar text are handled by the fragment.
        setActionBarText2OnClick(accountListFragment);
    }

    /**
     * With isList in normal mode, the management button shows only when stored sub users exist; in
     * management mode the title changes and the second button is hidden. With isList false, the
     * add title is shown in black with no second button.
     */
    public void setActionBar(boolean isList) {
        if(isList) {
            setActionBarVisibleText2(true);
            getActionBarText1().setTextColor(ContextCompat.getColor(this, R.color.actionbar_title_text_color));
            if(accountListFragment.isNormalMode()) {
                setActionBarText1(getString(R.string.str_setting_account_select_title));
                if(ChocoApplication.getInstance().getChocoSettings().getSubUser().size() == 0) {
                    setActionBarVisibleText2(false);
                } else {
                    setActionBarText2(getString(R.string.common_management));
                    setActionBarVisibleText2(true);
                }
            } else {
                setActionBarText1(getString(R.string.str_setting_account_management_title));
                setActionBarText2(getString(R.string.str_common_cancel));
                setActionBarVisibleText2(false);
            }
        } else {
            setActionBarText1(getString(R.string.str_setting_account_add_title));
            getActionBarText1().setTextColor(ContextCompat.getColor(this, R.color.black));
            setActionBarVisibleText2(false);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Pushed fragments are popped first, so the list's own back handling runs only when the
        // back stack is empty.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            if(accountListFragment.isNormalMode()) {
                // From normal mode, a migrated-account login returns RESULT_OK and closes this
                // screen; otherwise the main activity is started and this activity is not finished
                // here.
                if( ChocoApplication.getInstance().isLogedInWithMigratedAccount() ) {
                    setResult(Activity.RESULT_OK);
                    super.onBackPressed();
                    finish();
                } else {
                    MainFragmentActivity.start(AccountListFActivity.this);
                }
            } else {
                // From management mode, back only returns to normal mode and refreshes the action
                // bar.
                accountListFragment.setManagementMode(false);
                setActionBar(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards against the fragment not having been found in the layout.
        if (null != accountListFragment) {
            accountListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
