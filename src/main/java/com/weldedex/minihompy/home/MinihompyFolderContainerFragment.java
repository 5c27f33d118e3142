/*
 * Hosts a stack of folder screens inside R.id.innerFragment. The root folder list, tagged
 * TAG_FOLDER, sits at the bottom, and sub-folder or video-folder lists are pushed on top of it
 * when bus events arrive. The fragment registers on the Otto bus in onCreateView and unregisters
 * in onDestroyView, so its @Subscribe handlers run only between those two calls. Owner events fill
 * in the user number, image and nickname. Click events push lists with back-stack entries, and
 * CloseFlagment pops one entry or all of them. ReFreshFolder only sets a flag, which onResume then
 * acts on.
 */
package com.weldedex.minihompy.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.folder.event.ReFreshFolder;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.home.event.CloseFlagment;
import com.weldedex.minihompy.home.event.FolderAireVideoItemEvent;
import com.weldedex.minihompy.home.event.FolderItemClickEvent;
import com.weldedex.minihompy.home.event.TabLayoutVisiviltyEvent;
import com.weldedex.minihompy9.common.base.BaseFragment;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

public class MinihompyFolderContainerFragment extends BaseFragment {

    /**
     * Bundle keys for the arguments that onCreate reads; the TAG_ constants are the fragment tags
     * that the findFragmentByTag lookups use.
     */
    public static final String HOME_ID = "HOME_ID";
    public static final String USER_NO = "USER_NO";
    public static final String TAG_FOLDER = "TAG_FOLDER";
    public static final String TAG_SUB_FOLDER_FRAGMENT = "TAG_SUB_FOLDER_FRAGMENT";
    public static final String TAG_SUB_AIRE_FOLDER_FRAGMENT = "TAG_SUB_AIRE_FOLDER_FRAGMENT";
    public static final String TAG_LIST_FRAGMENT = "TAG_LIST_FRAGMENT";
    public static final String TAG_TOOLTIP = "TAG_TOOLTIP";
    public static final String TAG_TOOLTIP2 = "TAG_TOOLTIP2";

    public static final String PROFILE_URL = "PROFILE_URL";
    public static final String NICKNAME = "NICKNAME";
    /**
     * Child fragment manager assigned in onCreate; every transaction here goes through it, so the
     * back stack belongs to this container and not to the activity.
     */
    FragmentManager fragmentManager;

    private FragmentActivity activity;
    private MinihompyFolderListFragment folderListFragment;
    // Post list of the edit mode (read by Minihompy2ndFragment); this container opens none, so it stays null.
    public MinihompyTotalListFragment listFragment;

    /**
     * Starts from the arguments and is overwritten by each Owner event; selectAireVideo does
     * nothing while it is null.
     */
    String userNo;
    String homeId;
    private FragmentTransaction ft;
    private String profileImage;
    private String nickname;
    public static final String FOLDER_ROOT = "folderRoot";

    /**
     * The ids go into the arguments bundle, which Android keeps when it re-creates the fragment.
     */
    public static MinihompyFolderContainerFragment newInstance(String homeId, String userNo) {
        MinihompyFolderContainerFragment f = new MinihompyFolderContainerFragment();
        Bundle args = new Bundle();
        args.putString(HOME_ID, homeId);
        args.putString(USER_NO, userNo);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // find Fragment
        fragmentManager = getChildFragmentManager();
        // If the fragment was created without arguments, homeId and userNo stay null until an
        // Owner event arrives.
        Bundle args = getArguments();
        if (args != null) {
            homeId = args.getString(MinihompyFolderContainerFragment.HOME_ID);
            userNo = args.getString(MinihompyFolderContainerFragment.USER_NO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; registering again without that call would
        // make the bus reject the second registration.
        BusProvider.getInstance().register(this);
        View rootView = inflater.inflate(R.layout.fragment_minihompy_folder_container, container, false);

        Fragment f = fragmentManager.findFragmentByTag(MinihompyFolderContainerFragment.TAG_FOLDER);
        // A root list is added only when none exists; after re-creation the old tagged fragment is
        // restored by the child fragment manager, so no second list is added on top of it.
        if (f == null) {
            folderListFragment = new MinihompyFolderListFragment();
            ft = fragmentManager.beginTransaction();
            ft.add(R.id.innerFragment, folderListFragment, TAG_FOLDER);
            // commitAllowingStateLoss lets the add run even after the state was saved, at the cost
            // of the add not being in the saved state.
            ft.commitAllowingStateLoss();
        } else {
            folderListFragment = (MinihompyFolderListFragment) f;
        }

        // The root view must hold focus for its OnKeyListener to receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up is handled. With one pushed list (count 1), back pops it and returns
                // true, so the activity ignores the key; at count 0 it returns false and the
                // activity handles back itself.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (fragmentManager.getBackStackEntryCount() > 0) {
                            // The cast requires the host to be HompyActivity; in edit mode the tab
                            // layout is shown again before the pop.
                            if (((HompyActivity) getActivity()).isEditMode()) {
                                BusProvider.getInstance().post(new TabLayoutVisiviltyEvent(true, 2));
                            }
                            fragmentManager.popBackStack();
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            }
        });


        return rootView;
    }

    @Subscribe
    public void setUserNo(Owner event) {
        this.userNo = event.userNo;
        this.profileImage = event.image;
        this.nickname = event.nickname;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Set by refresh(ReFreshFolder) and consumed on the next onResume, so an event received while
     * the fragment is paused takes effect when it returns.
     */
    boolean pendingRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // Pops every entry synchronously, so the lookup below already sees the root list
                // as it is after the pops.
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            Fragment f = fragmentManager.findFragmentByTag(MinihompyFolderContainerFragment.TAG_FOLDER);
            // A missing or hidden root list is replaced by a new one; a visible list is refreshed
            // in place.
            if (f == null || !f.isVisible()) {
                folderListFragment = new MinihompyFolderListFragment();
                ft = fragmentManager.beginTransaction();
                ft.add(R.id.innerFragment, folderListFragment, TAG_FOLDER);
                ft.commitAllowingStateLoss();
            } else if (f instanceof MinihompyFolderListFragment) {
                ((MinihompyFolderListFragment) f).refresh();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    // item을 눌렀을 경우 provider 에서 post하는 event 수신
    @Subscribe
    public void selectFrag(FolderItemClickEvent event) {
        String childFolderList = event.getChildFolderList();
        JSONArray jsonArray = null;
        try {
            // If parsing fails, jsonArray stays null and the no-menu toast is shown. For example,
            // "[]" also shows the toast, while a one-element array pushes a sub-folder list.
            jsonArray = new JSONArray(childFolderList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 하위폴더가 있다면, sub folder fragment로..
        if (jsonArray != null && jsonArray.length() > 0) {
            // 서브 폴더 리스트 fragment 가 없거나 서브 폴더 리스트 fragment 가 안 보이면
            if (fragmentManager.findFragmentByTag(TAG_SUB_FOLDER_FRAGMENT) == null ||
                    (fragmentManager.findFragmentByTag(TAG_SUB_FOLDER_FRAGMENT) != null &&
                            !fragmentManager.findFragmentByTag(TAG_SUB_FOLDER_FRAGMENT).isVisible())) {

                // folderListFragment is set by onCreateView or onResume, to the restored list if
                // there is one.
                MinihompySubFolderListFragment subFolderListFragment = MinihompySubFolderListFragment.newInstance(event, folderListFragment.getProfileUrl(), folderListFragment.getHomeNickName());
                // replace plus addToBackStack means that popping this entry brings the previous
                // list back into innerFragment.
                ft = fragmentManager.beginTransaction();
                ft.replace(R.id.innerFragment, subFolderListFragment, TAG_SUB_FOLDER_FRAGMENT);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        } else {
            // 하위폴더가 없다면
            ToastManager.showToast(getActivity(), getActivity().getString(R.string.alert_there_is_no_menu));
        }
    }

    // item을 눌렀을 경우 provider 에서 post하는 event 수신
    @Subscribe
    public void selectAireVideo(FolderAireVideoItemEvent event) {
        // userNo가 없으면.. 리턴
        if (userNo == null) {
            // The warning is logged and the tap is dropped, with nothing shown to the user.
            Timber.w("debug message : there is no UserNo !!");
            return;
        }

        String parentId = event.getId();
        String platFormFolderName = event.getFlatFormFolderName();
        String parentFolderName = event.getParentFolderName();

        // 에어라이브 서브 폴더 리스트 fragment 가 없거나 에어라이브 서브 폴더 리스트 fragment 가 안 보이면
        if (fragmentManager.findFragmentByTag(TAG_SUB_AIRE_FOLDER_FRAGMENT) == null ||
                (fragmentManager.findFragmentByTag(TAG_SUB_AIRE_FOLDER_FRAGMENT) != null &&
                        !fragmentManager.findFragmentByTag(TAG_SUB_AIRE_FOLDER_FRAGMENT).isVisible())) {

            // The profile URL comes from the root list, and the user number, home id and nickname
            // come from this fragment's fields.
            MinihompyAireVideoFolderListFragment subAireVideoFolderListFragment =
                    MinihompyAireVideoFolderListFragment.newInstance(parentId, platFormFolderName,
                            parentFolderName, folderListFragment.getProfileUrl(), userNo, homeId, nickname);
            // Skipped while a video-folder list is already visible, so repeated taps push no
            // duplicates.
            ft = fragmentManager.beginTransaction();
            ft.replace(R.id.innerFragment, subAireVideoFolderListFragment, TAG_SUB_AIRE_FOLDER_FRAGMENT);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    @Subscribe
    public void closeSubFragment(CloseFlagment event) {
        // A tag equal to FOLDER_ROOT pops everything back to the root list; any other tag,
        // including a null one, pops only the top entry.
        String tagName = StringUtils.nullStrToEmpty(event.getTagName());

        try {
            // With an empty back stack nothing happens, and any exception from popping is only
            // logged as a warning.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                if (FOLDER_ROOT.equals(tagName)) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    // backstack 위로 이동
                    fragmentManager.popBackStack();
                }
            }
        } catch (Exception ex) {
            Timber.w(ex.getMessage());
        }
    }

    @Subscribe
    public void refresh(ReFreshFolder event) {
        // No fragment work is done here; onResume performs the refresh.
        pendingRefresh = true;
    }

}
