/*
 * Shows the login choice screen by placing a Facebook child fragment and a Google+ child fragment
 * into two layout containers and wiring this fragment's own buttons to them. onCreateView creates
 * both child fragments, and the click handlers, onActivityResult and permissionResult rely on it
 * having run first. The hosting activity must implement LoginSelectInterface, which onAttach
 * captures for the create-account button. Activity results go to the Facebook fragment, and
 * permission results are routed by request code.
 */
package com.allerio.apps.popcorn.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.sns.FacebookFragment;
import com.allerio.apps.popcorn.ui.sns.GooglePlusFragment;
import com.allerio.apps.popcorn.ui.sns.SNSFragment;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.app.badge.BadgeManager;

public class NewLoginSelectFragment extends ChocoFragment{
    /**
     * Set in onAttach from the host activity; the create-account click calls through it.
     */
    private LoginSelectInterface loginSelectListener;

    FacebookFragment facebookFragment;
    GooglePlusFragment googlePlusFragment;

    private FragmentManager childFragmentManager;
    private FragmentTransaction fragmentTransaction;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_join_select_layout, container,false);

        facebookFragment = new FacebookFragment();
        googlePlusFragment = new GooglePlusFragment();

        childFragmentManager = getChildFragmentManager();
        // Both replacements share one transaction, so the two child fragments are swapped into
        // their containers together on commit.
        fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.login_select_facebook_fragment, facebookFragment);
        fragmentTransaction.replace(R.id.login_select_google_fragment, googlePlusFragment);
        fragmentTransaction.commit();



        view.findViewById(R.id.join_weldedex_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginSelectListener.onClickCreateAccount();
            }
        });

        // Each visible button belongs to this layout and forwards to the matching child fragment,
        // which performs the actual sign-in.
        view.findViewById(R.id.join_facebook_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookFragment.loginClick();
            }
        });

        view.findViewById(R.id.join_google_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Simulates a press on the Google+ fragment's own sign-in button by passing that
                // button to the fragment's click handler.
                googlePlusFragment.onClick(googlePlusFragment.mSignInButton);
            }
        });

        return view;
    }

    public NewLoginSelectFragment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails here at attach time, with a message
        // naming the activity, instead of at the first click.
        try {
            loginSelectListener = (LoginSelectInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement LoginSelectInterface");
        }
    }

    public void onResume(){
        super.onResume();
        // Clears the launcher badge count every time this screen resumes.
        BadgeManager.INSTANCE.resetLauncherBadgeCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the Facebook fragment is handed the result.
        facebookFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void permissionResult(int requestCode){

        // For code 72 only one child is notified: Facebook when it is non-null and an SNSFragment,
        // otherwise Google+ under the same test. Code 76 goes to Google+ alone, and any other code
        // is ignored.
        if (requestCode == 72){

            if (facebookFragment != null && facebookFragment instanceof SNSFragment) {
                ((SNSFragment)facebookFragment).permissionResult(requestCode);
            }else if (googlePlusFragment != null && googlePlusFragment instanceof SNSFragment){
                ((SNSFragment)googlePlusFragment).permissionResult(requestCode);
            }
        }else if(requestCode == 76){
            if (googlePlusFragment != null){
                googlePlusFragment.permissionResult(requestCode);
            }
        }
    }


    public interface LoginSelectInterface {
        public void onClickCreateAccount();
        public void onClickLogin();
    }

}
