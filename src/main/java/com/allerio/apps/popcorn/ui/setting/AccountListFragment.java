/*
 * Lists the stored sub-accounts and either switches the app's login to the one tapped or, in
 * management mode, deletes it. When the adapter returns a null item for a tap, AccountAddFragment
 * opens. When it returns a user, TotalLoginOutManager.totalLogOut runs first, and its callback
 * then calls validateUser with that sub-account's stored email and password. On success the login
 * broadcasts are sent and the host activity finishes with RESULT_OK. A single progress dialog held
 * in an AtomicReference marks a switch in flight, and both login callbacks clear it. Static
 * helpers join the sub-account tids into a comma list and ask the open API for notification
 * counts, which feed both the adapter and a drawer badge.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.TotalLoginOutManager;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.registration.PostUploadingDelegator;
import com.allerio.apps.popcorn.ui.setting.converter.SubAccountConverter;
import com.allerio.apps.popcorn.ui.setting.data.AccountInfo;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.weldedex.minihompy.login.LoginSubmitTask;
import com.weldedex.minihompy9.ui.common.NoncancelableProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class AccountListFragment extends ChocoFragment implements View.OnClickListener, AccountListAdapter.ItemClickListener {

    /**
     * Receives the notification count summed over every returned AccountInfo, or 0 when the login
     * tid or the sub-account tid list is empty.
     */
    public interface OnSubAccountNotificationsListener {
        void onSubAccountNotificationsCount(int count);
    }
    private RecyclerView recyclerView;
    private AccountListAdapter adapter;
    private AccountListFActivity activity;
    private CyBGMMediaPlayerWrapper bgmPlayer;
    private boolean paused = false;
    /**
     * Main-looper handler, shared with the adapter and used for the 300 ms delayed finish after a
     * successful switch.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the dialog of the switch in progress, or null when no switch is running. ItemClick
     * claims it with compareAndSet, so a second tap during a switch does nothing. Each login
     * callback takes it back with getAndSet(null), which dismisses it at most once and lets the
     * next tap start a new switch.
     */
    private AtomicReference<NoncancelableProgressDialog> progressDialog =
            new AtomicReference<NoncancelableProgressDialog>(null);

    @Override
    public String getScreenName() {
        return "계정선택";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is AccountListFActivity. The result starts as RESULT_CANCELED
        // so that leaving without a successful switch reports a cancel; only finishAfterSuccess
        // changes it to RESULT_OK.
        activity = (AccountListFActivity) getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void onStart() {
        // paused is cleared in onStart and onResume, and set in onPause; it only governs whether
        // the progress dialog is dismissed after a successful login.
        paused = false;
        super.onStart();
    }

    @Override
    public void onPause() {
        // While paused, the success callback still clears the dialog reference but skips
        // dismissing the dialog.
        paused = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds with the same callback object that bindBgmPlayer passed in. The reference exists
        // only if onServiceConnected has already fired.
        if (bgmPlayer != null) {
            bgmPlayer.unbind(bgmCallback);
            bgmPlayer = null;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.account_list_layout, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.account_list);

        // Must run before refresh can be called, because refresh dereferences the adapter that
        // initRecyclerView creates.
        initRecyclerView();

        // Binding is asynchronous, so bgmPlayer stays null until onServiceConnected runs; the
        // login success path checks for that null.
        bindBgmPlayer();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AccountListAdapter(getActivity(), this, handler);
        recyclerView.setAdapter(adapter);

        refresh();
    }

    private void bindBgmPlayer() {
        CyBGMMediaPlayerWrapper.bind(activity, bgmCallback);
    }

    /**
     * Only onServiceConnected acts. It stores the wrapper so that a successful switch can call
     * setBGMData and onDestroy can unbind.
     */
    private CyBGMMediaPlayerWrapper.ApiCallback bgmCallback = new CyBGMMediaPlayerWrapper.ApiCallback() {

        @Override
        public void preparePlayer(int music_id) {
        }

        @Override
        public void preparedPlayer(int music_id) {
        }

        @Override
        public void updatePlayer(int music_id) {
        }

        @Override
        public void completePlay() {

        }

        @Override
        public void errorPlayer() {
        }

        @Override
        public void onChangedRepeatMode(int mode) {
        }

        @Override
        public void onChangedShuffleMode(boolean on) {
        }

        @Override
        public void updateCurrentPosition(int position, int max) {
        }

        @Override
        public void onServiceDisconnected() {
        }

        @Override
        public void onServiceConnected(CyBGMMediaPlayerWrapper wrapper) {
            bgmPlayer = wrapper;
        }
    };

    /**
     * Rebuilds the list from the settings each time: it clears, re-adds every stored sub-user,
     * then notifies the adapter. It also starts the notification request, whose result reaches the
     * adapter later. It is called after a deletion, after a 401 login failure and after the
     * handled activity results.
     */
    public void refresh() {
        adapter.Clear();

        for (User user : ChocoApplication.getInstance().getChocoSettings().getSubUser()) {
            adapter.addUser(user);
        }

        adapter.notifyDataSetChanged();

        updateNotificationInfo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onResume() {
        paused = false;
        super.onResume();
        if (activity != null) {
            // Refreshes the host's action bar on every resume, as is also done after each
            // management-mode change.
            activity.setActionBar(true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The action-bar text view toggles management mode, which turns a row tap from a switch
        // into a deletion.
        if (id == R.id.choco_actionbar_textview_2) {
            adapter.setManagementMode(!adapter.isManagementMode());
            activity.setActionBar(true);
        }
    }

    /**
     * Reports normal mode before the adapter exists, for example if asked before onCreateView.
     */
    public boolean isNormalMode() {
        if (adapter == null) {
            return true;
        }
        return !adapter.isManagementMode();
    }

    public void setManagementMode(boolean enabled) {
        if (adapter != null) {
            adapter.setManagementMode(enabled);
        }
    }

    @Override
    public void ItemClick(int position) {
        // A null item routes to the add-account screen rather than to a switch or a deletion.
        User user = adapter.getItem(position);

        if (user == null) {
            showAccountAddFragment();
        } else if (adapter.isManagementMode()) {
            // Deletion also leaves management mode, so each further deletion needs another toggle.
            // refresh then reloads the list from the settings.
            ChocoApplication.getInstance().getChocoSettings().deleteSubUser(user);
            adapter.setManagementMode(false);
            activity.setActionBar(true);
            refresh();
        } else {
            // Any pending upload blocks the switch. Only an OK dialog appears, and it cannot be
            // cancelled or closed by touching outside it.
            if (PostUploadingDelegator.getUploadingItems().entrySet().size() != 0) {
                CustomDialogBuilder builder = new CustomDialogBuilder(getContext());
                builder.setCancelableAndOutTouch(false);
                builder.setCustomNegativeButton(R.string.str_common_ok, view -> dismissDialog(builder, view));
                builder.setCustomMessage(R.string.setting_uploading_msg);
                builder.show();
            } else {
                // The new dialog is installed only when no switch is in flight; otherwise the tap
                // is ignored.
                if (progressDialog.compareAndSet(null, new NoncancelableProgressDialog())) {
                    progressDialog.get().show(requireFragmentManager());

                    Timber.i("TotalLoginOutManager totalLogOut start");
                    // Logs out of the current account first, and the chosen account's login starts
                    // only from the completion callback. The completion code is not used.
                    TotalLoginOutManager.totalLogOut(activity, code -> onTotalLogOutComplete(user, code));
                }
            }
        }
    }

    /**
     * OK-button handler for the upload warning; it closes the dialog built in ItemClick.
     */
    private static void dismissDialog(CustomDialogBuilder builder, View view) {
        builder.dismiss();
    }

    private void onTotalLogOutComplete(User user, int code) {
        Timber.i("TotalLoginOutManager totalLogOut logoutComplete");
        loginSubAccount(user);
    }

    private void showAccountAddFragment() {
        // Adds to the back stack with an empty name, so back returns to this list after
        // AccountAddFragment replaces the container's content.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack("");
        AccountAddFragment fragment = AccountAddFragment.getInstance(null);

        FragmentTransaction transaction = fragmentTransaction.replace(R.id.f_container,
                fragment);

        transaction.commit();

    }

    private void loginSubAccount(User user) {
        LoginSubmitTask.OnsuccessCyLoginListener action = new LoginSubmitTask.OnsuccessCyLoginListener() {
            @Override
            public void onSuccessLoginProcess(int ownerChanged) {

                NoncancelableProgressDialog progressDialog =
                        AccountListFragment.this.progressDialog.getAndSet(null);
                // The reference is cleared even when paused, so the paused path leaves the dialog
                // undismissed while still allowing a new switch.
                if (progressDialog != null && !paused) {
                    progressDialog.dismiss();
                }

                if (bgmPlayer != null) {
                    bgmPlayer.setBGMData(activity, null);
                }
                ChocoApplication app= ChocoApplication.getInstance();
                Timber.i("onSuccessLoginProcess[" + app.isLogedInWithMigratedAccount() + "]");
                // Sends true now; finishAfterSuccess sends false when the delayed finish runs.
                ChocoApplication.getInstance().sendLogInoutBroadcast(true);
                // The screen finishes only when ownerChanged is 0, and then 300 ms later. For any
                // other value the activity stays open and its result stays RESULT_CANCELED.
                if (ownerChanged == 0) {
                    handler.postDelayed(() -> finishAfterSuccess(), 300);
                }
            }

            private void finishAfterSuccess() {
                ChocoApplication.getInstance().sendLogInoutBroadcast(false);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onFailedLoginProcess(int error, String errorMsg) {
                NoncancelableProgressDialog progressDialog =
                        AccountListFragment.this.progressDialog.getAndSet(null);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The message is split on "|" and the first piece is compared to "401". For
                // example, "401|expired" gives ["401","expired"], and a message with no pipe gives
                // the whole message. Only a 401 removes the stored sub-account, reloads the list
                // and shows the fail dialog; other failures just dismiss the progress dialog.
                if (StringUtils.isNotEmpty(errorMsg)) {
                    Timber.w("onFailedLoginProcess[" + errorMsg + "]");
                    String[] errors = errorMsg.split("\\|");
                    if (String.valueOf(401).equals(errors[0])) {
                        ChocoApplication.getInstance().getChocoSettings().deleteSubUser(user);
                        refresh();
                        // With an empty prefix the dialog text starts with a newline, followed by
                        // the fixed fail message.
                        showLoginFailDialog("");
                    }
                }
            }
        };

        Timber.i("account change id : "+user.getEmail());
        // Starts the login with the sub-account's stored credentials; the listener above handles
        // both outcomes.
        new TotalLoginOutManager(activity).validateUser(user.getEmail(), user.getUserPasswd(), true, action);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes just reload the list from the settings.
        if (requestCode == 36865) {
            refresh();
        } else if (requestCode == 36866) {
            refresh();
        }
    }

    private void showLoginFailDialog(String errorMessage) {
        CustomDialog dialog = new CustomDialog(activity, R.layout.common_dialog_text_ok_cancel, CustomDialog.Type.POSITIVE_BUTTON);

        dialog.setVisibleTitleText(false);
        dialog.setVisibleMessage(true);
        dialog.setMessage(errorMessage + "\n" + getString(R.string.str_setting_account_login_fail_dialog));
        dialog.setPositiveText(getString(R.string.str_common_ok));

        dialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(View v) {
                dialog.dismiss();
                // OK goes straight to the add-account screen, after the 401 path has already
                // deleted the failing account.
                showAccountAddFragment();
            }

            @Override
            public void onNegativeButtonClick(View v) {

            }

            @Override
            public void onDismiss() {

            }
        });

        dialog.show();
    }

    // 연동계정 alarm info 업데이트 요청
    public void updateNotificationInfo() {
        // Dereferences the login user, so a logged-in user is required. The request is sent only
        // when both the login tid and the joined sub-account tids are non-empty.
        String subAccountTids = AccountListFragment.getSubAccountTidStr();
        User user = ChocoApplication.getInstance().getLoginUser();
        String loginUserTid = user.getUserTid();

        if (StringUtils.isNotEmpty(loginUserTid) && StringUtils.isNotEmpty(subAccountTids)) {
            SubAccountConverter converter = new SubAccountConverter();
            HttpUtil.getHttpInstance(ApiType.openApi, converter)
                    .getAccountInfos(loginUserTid, subAccountTids, new RestCallback(activity, false) {
                        @Override
                        public void onSuccess(Object result) {
                            applyAccountInfos((List<AccountInfo>) result);
                        }

                        private void applyAccountInfos(List<AccountInfo> result) {
                            // The result is applied only while the host activity is alive and not
                            // finishing and the adapter exists. The cast relies on
                            // SubAccountConverter producing a List<AccountInfo>.
                            if (activity != null && !activity.isFinishing()) {
                                if (result != null && adapter != null) {
                                    adapter.setNotificationsInfo(result);
                                }
                            }
                        }
                    });
        }
    }

    // 연동계정 alarm 존재 여부 콜백
    public static void hasSubAccountNotifications(Context context, final OnSubAccountNotificationsListener callback) {
        // Static, so it can be used without this fragment on screen. With no tids, the callback
        // gets 0 synchronously; otherwise it is called only from onSuccess.
        String subAccountTids = getSubAccountTidStr();
        Timber.d("hasSubAccountNotifications / param : " + subAccountTids);
        User user = ChocoApplication.getInstance().getLoginUser();
        String loginUserTid = user.getUserTid();

        if (StringUtils.isNotEmpty(loginUserTid) && StringUtils.isNotEmpty(subAccountTids)) {
            SubAccountConverter converter = new SubAccountConverter();
            HttpUtil.getHttpInstance(ApiType.openApi, converter)
                    .getAccountInfos(loginUserTid, subAccountTids, new RestCallback(context, false) {
                        @Override
                        public void onSuccess(Object result) {
                            applyAccountInfos((List<AccountInfo>) result);
                        }

                        private void applyAccountInfos(List<AccountInfo> result) {
                            // Sums the count of each entry; for example, counts 2, 0 and 3 give 5,
                            // and a null result gives 0.
                            int totalCount = 0;
                            if(result != null) {
                                for (AccountInfo info : result) {
                                    totalCount += info.count;
                                }
                            }
                            Timber.d("hasSubAccountNotifications / onSuccess : " + totalCount);
                            if (callback != null) {
                                callback.onSubAccountNotificationsCount(totalCount);
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onSubAccountNotificationsCount(0);
            }
        }
    }

    public static String getSubAccountTidStr() {
        // Skips null users and users with an empty tid, and adds commas only between kept tids.
        // For example, tids "a", "" and "b" give "a,b"; with no usable tids the result is empty,
        // which callers treat as no request.
        String result = "";
        ArrayList<User> subAccountList = ChocoApplication.getInstance().getChocoSettings().getSubUser();
        for (User subUser : subAccountList) {
            if (subUser != null && StringUtils.isNotEmpty(subUser.getUserTid())) {
                if (result.length() > 0) {
                    result += ",";
                }
                result += subUser.getUserTid();
            }
        }
        return result;
    }

    // drawer open/close 리스너 등록
    public static void setDrawerListener(DrawerLayout drawerLayout, final Context context) {
        // With no drawer, nothing is registered. Otherwise setDrawerListener replaces any listener
        // already set on this drawer.
        if (drawerLayout == null) {
            return;
        }

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View container, float v) {
            }

            @Override
            public void onDrawerOpened(View container) {
                // The badge is looked up again on every open, and a fresh count request is sent
                // each time while the settings report a sub-user.
                final View badgeView = drawerLayout.findViewById(R.id.otherAccountNewBadge);
                if(ChocoApplication.getInstance().getChocoSettings().hasSubUser()) {
                    AccountListFragment.hasSubAccountNotifications(context, new OnSubAccountNotificationsListener() {
                        @Override
                        public void onSubAccountNotificationsCount(int count) {
                            if (count > 0) {
                                // A positive count shows the badge. For an Activity context, the
                                // badge is shown only while that activity is not finishing; other
                                // contexts show it unconditionally.
                                if(context instanceof Activity) {
                                    Activity activity = (Activity) context;
                                    if(activity != null && !activity.isFinishing()) {
                                        if(badgeView != null)
                                            badgeView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if(badgeView != null) {
                                        badgeView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A zero count, including the synchronous 0 when there are no
                                // tids, hides the badge.
                                badgeView.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    badgeView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDrawerClosed(View container) {
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }

        });
    }
}
