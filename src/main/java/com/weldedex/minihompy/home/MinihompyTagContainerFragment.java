/*
 * Hosts the tag cloud as a child fragment and supplies it, through OnProfileCompleteListener, with
 * the profile image URL and nickname taken from Owner events on the Otto bus. The container
 * registers on the bus in its constructor and unregisters in onDestroy, caching owner data only
 * for its own homeId. onActivityCreated creates or finds the child, back presses pop the child
 * back stack first, and requestAllData forwards a reload to the child.
 */
package com.weldedex.minihompy.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy9.common.base.BaseFragment;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class MinihompyTagContainerFragment extends BaseFragment implements OnProfileCompleteListener {
    public static final String HOME_ID = "HOME_ID";
    /**
     * Tag under which the tag cloud child is added and later found again.
     */
    public static final String TAG_TAG_LIST_FRAGMENT = "TAG_TAG_LIST_FRAGMENT";
    public static final String TAG_TAG_TOTAL_LIST_FRAGMENT = "TAG_TAG_TOTAL_LIST_FRAGMENT";
    private static final String TAG = "MinihompyTagContainerFragment";
    private String homeId;
    private FragmentManager childFragmentManager;
    private MinihompyTagCloudFragment tagCloudFragment;
    // Post list of the edit mode (read by Minihompy2ndFragment); this container opens none, so it stays null.
    public MinihompyTotalListFragment listFragment;
    private String profileImageUrl, homeName;

    public static MinihompyTagContainerFragment newInstance(String homeId) {
        Bundle args = new Bundle();
        args.putString(HOME_ID, homeId);

        MinihompyTagContainerFragment fragment = new MinihompyTagContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MinihompyTagContainerFragment() {
        // Registering at construction lets Owner events arrive before the view exists; onDestroy
        // undoes it.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            homeId = args.getString(HOME_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_minihompy_tag_container, container, false);

        // The root view must be focusable and focused to receive key events, which is how it sees
        // the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key release is handled. If the child back stack has entries, one is
                // popped and the press is consumed; otherwise it falls through to the activity.
                // childFragmentManager is assigned in onActivityCreated, so this relies on that
                // having run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (childFragmentManager.getBackStackEntryCount() > 0) {
                        childFragmentManager.popBackStack();
                        return true;
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        // After re-creation the child is restored under its tag, but the listener is a plain field
        // and must be set again.
        tagCloudFragment = (MinihompyTagCloudFragment) childFragmentManager.findFragmentByTag(TAG_TAG_LIST_FRAGMENT);
        if (tagCloudFragment != null) {
            tagCloudFragment.setOnProfileCompleteListener(this);
            return;
        }
        tagCloudFragment = MinihompyTagCloudFragment.newInstance(homeId);
        tagCloudFragment.setOnProfileCompleteListener(this);
        childFragmentManager.beginTransaction()
                .add(R.id.fragContainer, tagCloudFragment, TAG_TAG_LIST_FRAGMENT)
                .commit();
        // Makes the add take effect now instead of on a later pass of the fragment manager.
        childFragmentManager.executePendingTransactions();
    }

    @Override
    public void onDestroy() {
        // A failed unregister is caught and logged, so super.onDestroy() still runs.
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            Timber.w("onDestroy(): unregister failed");
        }
        super.onDestroy();
    }

    @Subscribe
    public void setMyMenuProfile(Owner owner) {
        // A null homeId accepts any owner; otherwise only the owner whose identity equals homeId
        // updates the cached profile.
        if (homeId == null || homeId.equals(owner.identity)) {
            profileImageUrl = TerminalInfo.DataUtil.getProfileThumbImageUrl(owner.image);
            homeName = owner.nickname;
        }
    }

    public void requestAllData(boolean bF) {
        if (tagCloudFragment != null) {
            tagCloudFragment.requestAllData(bF);
        }
    }

    @Override
    public String onGetProfile() {
        return profileImageUrl;
    }

    @Override
    public String onHomeName() {
        return homeName;
    }

    @Override
    public String onGetUserNo() {
        // No user number is supplied; this always returns null.
        return null;
    }
}
