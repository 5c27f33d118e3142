/*
 * Hosts the settings screens in one container and swaps between them. The int extra "type" chooses
 * the first fragment: SETTING_TYPE_ONLY_PROFILE_SETTING adds NewProfileModifyFragment, and any
 * other value adds SettingIntegratedFragment. While resumed, the activity is registered on the
 * Otto bus, and MoveFragmentEvent messages either replace the container's fragment on the back
 * stack or pop back to the settings list. Back presses pop that stack before closing. Activity
 * results and permission results are routed to the fragment that handles each request code.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.event.MoveFragmentEvent;
import com.common.util.FragmentUtil;
import com.squareup.otto.Subscribe;

/**
 * 통합 설정 화면.
 *
 */
public class SettingIntegratedActivity extends BaseChocoFragmentActivity {

    public static final int SETTING_TYPE_DEFAULT = 0;
    public static final int SETTING_TYPE_ONLY_PROFILE_SETTING = 1;

    public static final String TAG_SETTING = "SETTING";

    public static final String TAG_PROFILE_MODIFY_FRAGMENT = "PROFILE_MODIFY_FRAGMENT";
    public static final String TAG_GATE_MODIFY_FRAGMENT = "GATE_MODIFY_FRAGMENT";
    public static final String TAG_COPYRIGHT_FRAGMENT = "COPYRIGHT_FRAGMENT";

    NewProfileModifyFragment profileModifyFragment;
    NewGateTextFragment gateTextFragment;
    NewCopyrightFragment copyrightFragment;

    SettingIntegratedFragment integratedFragment;


    public static final int FACEBOOK_SIGN_RC = 0xface;
    private Context context;

    FragmentManager fragmentManager = null;

    /**
     * Set from the intent in readSettingType before the first fragment is chosen.
     */
    int settingType = SETTING_TYPE_DEFAULT;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_setting_integrated);

        setActionBarLayout(R.layout.actionbar_back_centertext);
        setActionBarVisible(true);
        setActionBarText1(getString(R.string.str_setting_title));
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must run before the savedInstanceState check, because it sets settingType and creates
        // integratedFragment, which the default branch adds.
        readSettingType();

        fragmentManager = getSupportFragmentManager();

        // Fragments are only added on first creation; after a restore the manager brings back its
        // own, and the fields are pointed at those restored instances.
        if (savedInstanceState == null)  {
            if(settingType == SETTING_TYPE_ONLY_PROFILE_SETTING) {
                profileModifyFragment = new NewProfileModifyFragment();

                fragmentManager.beginTransaction().add(R.id.container,profileModifyFragment ,TAG_PROFILE_MODIFY_FRAGMENT).commit();
            } else {
                fragmentManager.beginTransaction().add(R.id.container, integratedFragment, TAG_SETTING).commit();
            }

        } else {
            // Either lookup may return null when that fragment was never added, which is why
            // onActivityResult null-checks before forwarding.
            integratedFragment = (SettingIntegratedFragment) fragmentManager.findFragmentByTag(TAG_SETTING);
            profileModifyFragment = (NewProfileModifyFragment) fragmentManager.findFragmentByTag(TAG_PROFILE_MODIFY_FRAGMENT);
        }
        // Forwards only when the fragment now in the container carries the profile-modify tag;
        // results that arrive while the settings list or another screen is shown are not passed
        // on.
        mOnPermissionResultListener = new OnPermissionResultListener() {
            @Override
            public void onPermissionResult(final int requestCode){
                Fragment fragment = fragmentManager.findFragmentById(R.id.container);
                if(TAG_PROFILE_MODIFY_FRAGMENT.equals(fragment.getTag())) {
                    ((NewProfileModifyFragment) fragment).permissionResult(requestCode);
                }
            }
        };
    }

    private void readSettingType() {
        Intent intent = getIntent();
        settingType = intent.getIntExtra("type", SETTING_TYPE_DEFAULT);

        // Created on every onCreate, even in profile-only mode where it is never added; after a
        // restore, the lookup in onCreate replaces it.
        integratedFragment = new SettingIntegratedFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means moveFragment only receives
        // events while this screen is in the foreground.
        BusProvider.getInstance().register(context);
    }
    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(context);
    }

    @Override
    public void onBackPressed() {
        // Pops a screen pushed by moveFragment first. For example, after a move to gate text, back
        // returns to the settings list and a second back closes the activity.
        if(fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
    @Subscribe
    public void moveFragment(MoveFragmentEvent moveFragmentEvent) {
        String fragmentType = moveFragmentEvent.getType();
        // A type that matches none of the four tags is ignored.
        if(TAG_GATE_MODIFY_FRAGMENT.equals(fragmentType)) {
            if(gateTextFragment == null) {
                gateTextFragment = new NewGateTextFragment();
            }
            FragmentUtil.replaceFragmentInBackStack(fragmentManager, gateTextFragment, R.id.container, TAG_GATE_MODIFY_FRAGMENT);
        } else if(TAG_PROFILE_MODIFY_FRAGMENT.equals(fragmentType)) {
            if(profileModifyFragment == null) {
                profileModifyFragment = new NewProfileModifyFragment();
            }
            FragmentUtil.replaceFragmentInBackStack(fragmentManager, profileModifyFragment, R.id.container, TAG_PROFILE_MODIFY_FRAGMENT);
        } else if(TAG_COPYRIGHT_FRAGMENT.equals(fragmentType)) {
            if(copyrightFragment == null) {
                copyrightFragment = new NewCopyrightFragment();
            }
            FragmentUtil.replaceFragmentInBackStack(fragmentManager, copyrightFragment, R.id.container, TAG_COPYRIGHT_FRAGMENT);
        } else if(TAG_SETTING.equals(fragmentType)) {
            // Returning to the settings list pops the top entry instead of adding a new one.
            fragmentManager.popBackStack();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every listed code except 100 goes to integratedFragment, and 100 goes to
        // profileModifyFragment; other codes only reach super. Case 1001 equals
        // SettingChatLiveInviteActivity.REQUEST_CODE_SETTING_CHAT_LIVE.
        switch (requestCode) {
            case 4:
                if(integratedFragment != null) {
                    integratedFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 11002:
                if(integratedFragment != null) {
                    integratedFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case FACEBOOK_SIGN_RC:
                if(integratedFragment != null) {
                    integratedFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 36865:
                if(integratedFragment != null) {
                    integratedFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 1001:
                if(integratedFragment != null) {
                    integratedFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 100:
                if(profileModifyFragment != null) {
                    profileModifyFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 1002:
                if(integratedFragment != null) {
                    integratedFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
