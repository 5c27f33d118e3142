/*
 * Abstract application base holding app-wide session state: the logged-in user, lazily created
 * settings, address database and service manager, and cached tokens. The login user is loaded from
 * settings on first access. Every change to it goes through updateLoginUser, which dispatches a
 * session change and refreshes the Crashlytics identity. Activity lifecycle callbacks count
 * created activities, request a connect on resume when not connected, and post a delayed
 * disconnect on pause, so a quick switch between activities cancels the pending disconnect. Each
 * broadcast send method has a matching IntentFilter getter that receivers use to register for the
 * same action.
 */
package com.allerio.apps.popcorn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.allerio.apps.popcorn.common.ExternalPath;
import com.allerio.apps.popcorn.common.InternalPath;
import com.allerio.apps.popcorn.db.address.AddressDbHandler;
import com.allerio.apps.popcorn.db.common.DBProvider;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.service.ChocoServiceManager;
import com.crashlytics.android.Crashlytics;
import com.weldedex.lib.WeldedexLibApplication;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.app.P;

import java.util.HashSet;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public abstract class ChocoApplicationInternal extends WeldedexLibApplication {
    public static final String                  LOGOUT_BROADCAST_NAME             = "com.weldedex.logout";
    public static final String                  LOGOUT_BROADCAST_EXTRA            = "logout";
    public static final String                  ILCHON_SYNC_BROADCAST_NAME        = "com.weldedex.ilchon_sync";
    public static final String                  FOLLOWING_SYNC_BROADCAST_NAME     = "com.weldedex.following_sync";
    public static final String                  FOLLOWER_SYNC_BROADCAST_NAME      = "com.weldedex.follower_sync";
    public static final String                  TAG = "ChocoApplicationInternal";
    private String                              joinsnsid;

    private Activity                            mainRootActivity;

    private ChocoServiceManager                 serviceManager;
    private Handler                             handler;
    public static final int                     HANDLE_MESSAGE_LUCY_CONNECT       = 0;
    public static final int                     HANDLE_MESSAGE_LUCY_DISCONNECT    = 1;
    /**
     * Milliseconds (2000) between a pause and the handling of the disconnect message; a resume
     * within this window removes the message before it runs.
     */
    public static final long                    LUCY_DISCONNECT_DELAY             = 2 * 1000;

    private DBTblSettingsApi                    chocoSettings;
    private AddressDbHandler                    addressDbHandler;
    private Object                              googleApiClient;

    private String                              snsAccessToken;
    private User                                loginUser;

    private String                              password;

    private boolean                            needRefreshTimeline               = false;

    private boolean                            onceShowedMigratedActivity        = false;
    private String                              weldedexToken;



    /**
     * Shared by the whole process; the static helpers below are synchronized, so they lock on the
     * class object while they read or change the set.
     */
    public static HashSet<String> sGoodArrayList = new HashSet<String>();
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Incremented on each activity creation and decremented on each destruction, clamped so it
     * never goes below zero.
     */
    private int activityStackCount = 0;
    /**
     * Set only by the handler when a connect or disconnect message is handled; the pause callback
     * and scheduleLucyConnect read it to decide which messages to post.
     */
    private boolean lucyConnected = false;
    /**
     * Guards lazy creation of the handler and the remove-then-send sequence in both schedule
     * methods, so the two sequences do not interleave.
     */
    private Object lock = new Object();

    @Override
    public void onCreate () {
        super.onCreate();

        // The callbacks are built before registration so registerActivityLifecycleCallbacks
        // registers this instance rather than creating its own.
        lifecycleCallbacks = createActivityLifecycleCallbacks();
        registerActivityLifecycleCallbacks();

        ExternalPath.initAllDir();
        InternalPath.initAllDir(getApplicationContext());
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the secondary dex files are installed against the
        // attached context before classes from them are loaded.
        MultiDex.install(this);
    }

    public abstract void sendAnalyticsEvent(String action);

    public DBTblSettingsApi getChocoSettings() {
        if(chocoSettings == null) {
            chocoSettings = new DBTblSettingsApi();
        }
        return chocoSettings;
    }

    public Object getGoogleApiClient(){
        return this.googleApiClient;
    }

    public void setGoogleApiClient(Object googleApiClient){
        this.googleApiClient = googleApiClient;
    }

    /**
     * Synchronized so concurrent first calls share one manager; once stopChocoServiceManager has
     * nulled the field, the next call creates a fresh manager.
     */
    public synchronized ChocoServiceManager getChocoServiceManager(){
        if(serviceManager == null){
            Timber.d("ChocoApplication.getChocoServiceManager() mChocoServiceManager == null");
            serviceManager = new ChocoServiceManager(getApplicationContext());
        }
        return serviceManager;
    }

    public void startChocoServiceManager() {
        if(getChocoServiceManager() != null) {
            getChocoServiceManager().initializeService();
        }
    }

    public void stopChocoServiceManager(){
        // Registered callbacks are cleared before the service stops; nulling the field afterwards
        // makes the next getChocoServiceManager call build a new manager.
        clearChocoServiceRegisterCallback();
        if(serviceManager != null){
            serviceManager.stopService();
        }
        serviceManager = null;
    }

    public void clearChocoServiceRegisterCallback() {
        if(serviceManager != null) {
            serviceManager.clearRegisterCallback();
        }
    }

    @Override
    public void onTerminate () {
        super.onTerminate();
    }

    /**
     * 로그인한 회원번호 얻기.
     */
    public String getUserNo() {
        // getLoginUser always returns an object, so the result is null only when that user has no
        // number.
        String userNo = null;
        User loginUser = getLoginUser();
        if (loginUser != null)
            userNo = loginUser.getUserNo();
        return userNo;
    }

    /**
     * 마이그레이션된 계정으로 로그인한 경우 userTid 를 반환하고, userTid 가 없으면 홈 아이디를 사용.
     */
    public String getUserTid() {
        // A tid is returned only for a migrated-account login: the login user's tid if set, else
        // the Weldedex home id; every other case returns null.
        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            User loginUser = getLoginUser();
            if (loginUser != null && loginUser.getUserTid() != null) {
                return loginUser.getUserTid();
            } else {
                if (UserManager.getUser(ChocoApplication.getInstance()) != null)
                    return UserManager.getUser(ChocoApplication.getInstance()).getHomeId();
            }
        }
        return null;
    }

    /**
     * Loads once from settings; if settings hold no user a blank User is used, so the result is
     * never null. The load also dispatches a session change and updates Crashlytics.
     */
    public User getLoginUser() {
        if(loginUser == null) {
            loginUser = getChocoSettings().getUser();
            if(loginUser == null) {
                loginUser = new User();
            }
            updateLoginUser(loginUser);
        }
        return this.loginUser;
    }

    public void setLoginUser(@Nullable User loginUser) {
        // On null, the current user's identity and credential fields are blanked in place, the
        // cached SNS token is dropped and the stored user is abandoned in settings. The field is
        // then set to null, so the next getLoginUser reloads from settings.
        if (loginUser==null){
            if (this.getLoginUser()!=null){
               this.getLoginUser().setUserId(null);this.getLoginUser().setUserPasswd(null);this.getLoginUser().setEPass(null);
               this.getLoginUser().setJoinsnsid(null);this.getLoginUser().setEmail(null);this.getLoginUser().setRegKey(null);
               this.getLoginUser().setBirthday(null);this.getLoginUser().setDeviceKey(null);this.getLoginUser().setFirstname(null);
               this.getLoginUser().setLastname(null);this.getLoginUser().setToken(null);this.getLoginUser().setCreateDt(0);
               this.getLoginUser().setSnsAccessToken(null);
                setSnsAccessToken(null);
            }
            ChocoApplication.getInstance().getChocoSettings().abandonUser();
        }
        updateLoginUser(loginUser);
    }

    public void clearUser() {
        // Only the cached field is reset; settings are untouched, so the next getLoginUser reads
        // the stored user again.
        updateLoginUser(null);
    }

    private void updateLoginUser(@Nullable User loginUser) {
        this.loginUser = loginUser;
        // Listeners are notified for every change, including a reset to null, before the
        // Crashlytics identity is switched.
        P.dispatchOnSessionChange();
        if (loginUser == null) {
            updateCrashlyticsUser("Not logged in", null, "Anonymous");
        } else {
            updateCrashlyticsUser(loginUser.getUserId(), loginUser.getEmail(), loginUser.getNickName());
        }
    }

    private void updateCrashlyticsUser(String userId, String email, String nickName) {
        Crashlytics.setUserIdentifier(userId);
        Crashlytics.setUserEmail(email);
        Crashlytics.setUserName(nickName);
    }

    public com.weldedex.minihompy.user.User getWeldedexLoginUser(){
        return UserManager.getUser(this);
    }


    @SuppressLint("InlinedApi")
    public static boolean hasNetworkConnection() {
        boolean bResult = false;

        ConnectivityManager connMgr = (ConnectivityManager)ChocoApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connMgr != null){
            // Each type is checked in order and the chain stops at the first connected one; a type
            // with no NetworkInfo counts as not connected.
            bResult = (
                    isNetworkTypeConnected(connMgr, ConnectivityManager.TYPE_BLUETOOTH)
                            || isNetworkTypeConnected(connMgr, ConnectivityManager.TYPE_ETHERNET)
                            || isNetworkTypeConnected(connMgr, ConnectivityManager.TYPE_MOBILE)
                            || isNetworkTypeConnected(connMgr, ConnectivityManager.TYPE_MOBILE_DUN)
                            || isNetworkTypeConnected(connMgr, ConnectivityManager.TYPE_MOBILE_HIPRI)
                            || isNetworkTypeConnected(connMgr, ConnectivityManager.TYPE_MOBILE_MMS)
                            || isNetworkTypeConnected(connMgr, ConnectivityManager.TYPE_MOBILE_SUPL)
                            || isNetworkTypeConnected(connMgr, ConnectivityManager.TYPE_WIFI)
                            || isNetworkTypeConnected(connMgr, ConnectivityManager.TYPE_WIMAX)
            );
        }

        return bResult;
    }

    private static boolean isNetworkTypeConnected(ConnectivityManager connMgr, int iNetworkType){
        boolean		bResult = false;

        NetworkInfo networkinfo = connMgr.getNetworkInfo(iNetworkType);
        if(networkinfo != null){
            bResult = networkinfo.isConnected();
        }

        return bResult;
    }


    public AddressDbHandler getAddressDbHandler() {
        if(addressDbHandler == null) {
            addressDbHandler = new AddressDbHandler(this);
        }
        return addressDbHandler;
    }

    // DB Connection 관련 어플 공통 사용
    public SQLiteDatabase getReadableDataBases() {
        // Nothing is cached here; each call asks the shared open helper for its readable database.
        SQLiteDatabase xReadableDB = DBProvider.getOpenHelper().getReadableDatabase();
        return xReadableDB;
    }

    public long getPrefAlarm(){
        // -1 marks an unset value. The first call stores the current time, so later calls return
        // that same stored timestamp.
        long alarmTime = getChocoSettings().getLong("KEY_ALARM_DATE",-1);
        if(alarmTime == -1){
            alarmTime = System.currentTimeMillis() ;
            getChocoSettings().putLong("KEY_ALARM_DATE", alarmTime);
        }
        return alarmTime;
    }

    public synchronized static void addGoodList(String logNo){
        sGoodArrayList.add(logNo);
    }

    public synchronized static void removeGoodList(String logNo){
        sGoodArrayList.remove(logNo);
    }

    public synchronized static boolean containsGoodList(String logNo){
        return sGoodArrayList.contains(logNo);
    }

    public synchronized static void clearGoodList(){
        sGoodArrayList.clear();
    }

    public void setMainRootActivity(Activity mainRootActivity) {
        this.mainRootActivity = mainRootActivity;
    }

    public Activity getMainRootActivity() {
        return mainRootActivity;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 마이그레이션된 계정인지 여부. UserNo 가 비어 있거나 0 이면 마이그레이션되지 않은 계정임.
     */
    public boolean isAlleRioAccountMigrated() {

        // Migrated means the user number is non-empty and not "0": "" or "0" gives false, "123"
        // gives true.
        return getLoginUser()!=null && StringUtils.isNotEmpty(getLoginUser().getUserNo())&&!getLoginUser().getUserNo().equals("0");
    }

    /**
     * Migrated 된 계정으로 로그인을 한 상태!
     */
    public boolean isLogedInWithMigratedAccount(){
        // Both a Weldedex login and a migrated user number are required; either one alone gives
        // false.
        return isWeldedexLogedIn() && isAlleRioAccountMigrated() ? true : false ;
    }

    /**
     * 두가지 계정 구분 없이 로그인 하지 않은 상태!
     */
    public boolean isNotLogedIn(){
        // True only when neither a Weldedex home id nor a migrated user number is present.
        return !(isWeldedexLogedIn()||isAlleRioAccountMigrated());
    }

    public boolean isWeldedexLogedIn() {
        com.weldedex.minihompy.user.User user = UserManager.getUser(getApplicationContext());
        // A Weldedex login is a stored user whose home id is non-empty; a missing user or an empty
        // home id means not logged in.
        return user != null && !TextUtils.isEmpty(user.getHomeId());
    }

    public String getWeldedexToken() {
        // An empty cached token is refetched each call; clearWeldedexToken forces a refetch.
        if(StringUtils.isEmpty(weldedexToken)) {
            weldedexToken = AuthUserUtil.getAuthToken(getApplicationContext());
        }
        return weldedexToken;
    }

    public void clearWeldedexToken() {
        weldedexToken = null;
    }

    public void sendLogInoutBroadcast(boolean flag) {
        // Receivers read the boolean under LOGOUT_BROADCAST_EXTRA and register with
        // getLogInOutBroadcastIntentFilter for the same action.
        Intent intent = new Intent(LOGOUT_BROADCAST_NAME);
        intent.putExtra(LOGOUT_BROADCAST_EXTRA, flag);
        sendBroadcast(intent);
    }

    public IntentFilter getLogInOutBroadcastIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOGOUT_BROADCAST_NAME);
        return intentFilter;
    }

    public void sendIlchonSyncBroadcast() {
        // No extras are attached; receivers react to the action alone via
        // getIlchonSyncIntentFilter.
        Intent intent = new Intent(ILCHON_SYNC_BROADCAST_NAME);
        sendBroadcast(intent);
    }

    public void sendFollowingSyncBroadcast() {
        // The action carries no extras; getFollowingSyncIntentFilter matches it.
        Intent intent = new Intent(FOLLOWING_SYNC_BROADCAST_NAME);
        sendBroadcast(intent);
    }

    public void sendFollowerSyncBroadcast() {
        // The action carries no extras; getFollowerSyncIntentFilter matches it.
        Intent intent = new Intent(FOLLOWER_SYNC_BROADCAST_NAME);
        sendBroadcast(intent);
    }

    public IntentFilter getIlchonSyncIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ILCHON_SYNC_BROADCAST_NAME);
        return intentFilter;
    }

    public IntentFilter getFollowingSyncIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FOLLOWING_SYNC_BROADCAST_NAME);
        return intentFilter;
    }

    public IntentFilter getFollowerSyncIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FOLLOWER_SYNC_BROADCAST_NAME);
        return intentFilter;
    }

    public String getSnsAccessToken() {
        return snsAccessToken;
    }

    public void setSnsAccessToken(String snsAccessToken) {
        this.snsAccessToken = snsAccessToken;
    }


    public String getJoinsnsid() {
        return joinsnsid;
    }

    public void setJoinsnsid(String joinsnsid) {
        this.joinsnsid = joinsnsid;
    }

    public boolean isNeedRefreshTimeline() {
        return needRefreshTimeline;
    }

    public void setNeedRefreshTimeline(boolean needRefreshTimeline) {
        this.needRefreshTimeline = needRefreshTimeline;
    }

    public boolean isOnceShowedMigratedActivityOnMainActivity() {
        return onceShowedMigratedActivity;
    }

    public void setOnceShowedMigratedActivityOnMainActivity(boolean onceShowedMigratedActivity) {
        this.onceShowedMigratedActivity = onceShowedMigratedActivity;
    }
    
    public void registerActivityLifecycleCallbacks() {
        // Reuses one callbacks instance, so unregisterActivityLifecycleCallbacks removes the same
        // object that was registered.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = createActivityLifecycleCallbacks();
        }

        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterActivityLifecycleCallbacks() {
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
    
    public int getActivityStackCount() {
        return activityStackCount;
    }
    


    private Application.ActivityLifecycleCallbacks createActivityLifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Counts creations, not visible activities, so a stopped but living activity still
                // counts.
                ++activityStackCount;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // do nothing
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Every resume removes a pending disconnect, so switching activities within
                // LUCY_DISCONNECT_DELAY keeps the connection.
                scheduleLucyConnect();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // A disconnect is scheduled only while connected. If a connect message is still
                // queued at pause, nothing is scheduled and that connect still runs.
                if (lucyConnected) {
                    scheduleLucyDisconnect();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // do nothing
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // do nothing
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                --activityStackCount;
                // When the last created activity is destroyed, the count is reset to zero and only
                // the service's registered callbacks are cleared; the service itself keeps
                // running.
                if (activityStackCount <= 0) {
                    activityStackCount = 0;

                    clearChocoServiceRegisterCallback();
                }
            }
        };
    }

    private Handler createLucyHandler() {
        // The no-argument Handler binds to the creating thread's looper. Here it is created from
        // lifecycle callbacks, so on the main thread.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what) {
                    case HANDLE_MESSAGE_LUCY_CONNECT : {
                        // The flag changes before the service call, so a pause arriving next sees
                        // the new state and schedules a disconnect.
                        lucyConnected = true;
                        getChocoServiceManager().startServiceLucyConnect();
                        break;
                    }
                    case HANDLE_MESSAGE_LUCY_DISCONNECT : {
                        lucyConnected = false;
                        getChocoServiceManager().startServiceLucyDisconnect();
                        break;
                    }
                }
            }
        };
    }

    private void scheduleLucyConnect(){
        synchronized (lock) {
            if (handler == null) {
                handler = createLucyHandler();
            }
            // Both message types are removed so only the latest request stands. Example: a resume
            // 1 s after a pause removes the queued disconnect and, still connected, posts nothing.
            handler.removeMessages(HANDLE_MESSAGE_LUCY_DISCONNECT);
            handler.removeMessages(HANDLE_MESSAGE_LUCY_CONNECT);
            if(!lucyConnected) {
                handler.sendEmptyMessage(HANDLE_MESSAGE_LUCY_CONNECT);
            }
        }
    }

    private void scheduleLucyDisconnect(){
        synchronized (lock) {
            if (handler == null) {
                handler = createLucyHandler();
            }
            handler.removeMessages(HANDLE_MESSAGE_LUCY_CONNECT);
            handler.removeMessages(HANDLE_MESSAGE_LUCY_DISCONNECT);
            // The disconnect runs after LUCY_DISCONNECT_DELAY unless a resume removes it first.
            handler.sendEmptyMessageDelayed(HANDLE_MESSAGE_LUCY_DISCONNECT, LUCY_DISCONNECT_DELAY);
        }
    }
}
