/*
 * Entry activity that decides which screen to open and then hands off to it. onCreate starts crash
 * reporting, registers on the shared bus and runs checkAppUpdate. Every onResume calls routeIntent
 * on the current intent, and onNewIntent swaps in a relaunch intent first so that its new extras
 * are the ones routed. routeIntent branches on the "from" extra and mostly starts
 * MinihompyActivity with copied extras. Only the logout branch finishes this activity itself; a
 * DestroyEvent with shouldDestroy set finishes it through the bus.
 */
package com.weldedex.minihompy.root;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.BusProvider;
import com.common.gcm.GcmManager;
import com.common.gcm.NotiInfo;
import com.common.util.NavigationUtil;
import com.crashlytics.android.Crashlytics;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.lib.util.CommonLog;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.home.MinihompyActivity;
import com.weldedex.minihompy.home.event.DestroyEvent;
import com.weldedex.minihompy.setting.SettingManager;
import com.weldedex.minihompy.setting.data.SettingData;
import com.weldedex.minihompy.user.UserManager;
import com.squareup.otto.Subscribe;

import io.fabric.sdk.android.Fabric;

/**
 * 해당 Activity는 진입점이다. 이곳에서 Intent 별로 route를 정해줌.
 */
public class RootHomeActivity extends Activity {

    /**
     * These values are compared with the "from" extra in routeIntent; FROM_TO_OTHER_HOME is also
     * written into a forwarded intent, and FROM_ERROR matches no branch of its own, so it falls
     * into the generic forwarding branch.
     */
    public static final String FROM_ERROR = "FROM_ERROR";
    public static final String FROM_LOGOUT = "FROM_LOGOUT";
    public static final String FROM_EMERGENCY = "FROM_EMERGENCY";
    public static final String FROM_TO_OTHER_HOME = "FROM_TO_OTHER_HOME";

    public static boolean isShownNotice = false;
    private Context activityContext;
    private final String TAG = "RootHomeActivity";
    private boolean started = false;
    public static boolean isForceUpdate = false;

    /*
    LIFE CYCLE
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CommonLog.logI("LIFE", "RootActivity onCreate()");
        super.onCreate(savedInstanceState);
        // Crash reporting is set up first so it is active for the rest of onCreate, including the
        // update check.
        Fabric.with(this, new Crashlytics());
        activityContext = this;
        // Registering lets receiveDestroyEvent get DestroyEvent posts; it must stay paired with
        // the unregister in onDestroy.
        BusProvider.getInstance().register(this);

        checkAppUpdate(activityContext);
    }

    @Override
    protected void onDestroy() {
        CommonLog.logI("LIFE", "RootActivity onDestroy ()");
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        CommonLog.logI("LIFE", "RootActivity onNewIntent ()");
        super.onNewIntent(intent);
        // Without setIntent, getIntent in routeIntent would keep returning the first launch
        // intent, and a relaunch with new extras would be routed the old way.
        setIntent(intent);

    }

    @Override
    protected void onResume() {
        CommonLog.logI("LIFE", "RootActivity onResume ()");
        // Routing runs on every resume, not only on create, so coming back to this activity
        // forwards the current intent again.
        routeIntent();
        super.onResume();
    }

    @Subscribe
    public void receiveDestroyEvent(DestroyEvent destroyEvent) {
        // Only a non-null event with shouldDestroy true closes the screen; any other event is
        // ignored.
        if(destroyEvent != null) {
            if(destroyEvent.shouldDestroy) {
                this.finish();
            }
        }
    }

    /**
     * Intent의 "from" 값에 따라 이동할 화면을 정한다.
     * from 없음 + homeId => 해당 home
     * from 없음 + 로그인 => 내 home, 그 외 => NotLoginHome
     * logout => Login, emergency => Emergency, 그 외 => MinihompyActivity
     */
    private void routeIntent() {
        //get Intent
        Intent intent = this.getIntent();

        if(intent != null) {
            //Emergency, Logout, Uri, GCM, BGM
            String from = StringUtils.nullStrToEmpty(intent.getStringExtra("from"));

            // nullStrToEmpty turns a missing "from" extra into "", so absent and empty values both
            // take this branch.
            if("".equals(from)) {
                /*no url, gcm, bgm*/
                String homeId = intent.getStringExtra("homeId");

                // A non-empty homeId opens that home and is forwarded under the key uriHpId.
                if(homeId != null && !"".equals(homeId)) {
                    Intent homeIntent = new Intent(activityContext, MinihompyActivity.class);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    homeIntent.putExtra("uriHpId", homeId);
                    homeIntent.putExtra("from", FROM_TO_OTHER_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                } else {
                    if(UserManager.isLogin(activityContext)) {
                        // A user who is logged in but has no stored user or an empty home id still
                        // falls back to the not-logged-in home.
                        if(UserManager.getUser(activityContext) != null && !"".equals(UserManager.getHomeId(activityContext))) {
                            //go to my home
                            NavigationUtil.goToMyHome(activityContext);
                        } else {
                            //go to not login home
                            NavigationUtil.goToNotLoginHome(activityContext);
                        }
                    } else {
                        //no homeId, not logged-in, go to not login home
                        NavigationUtil.goToNotLoginHome(activityContext);
                    }
                }
            } else {
                if(FROM_LOGOUT.equals(from)) {
                    /*logout*/
                    NavigationUtil.goToLogin(activityContext);
                    // This is the only branch that finishes the root activity right away; the
                    // other branches leave it in place.
                    finish();
                } else if(FROM_EMERGENCY.equals(from)) {
                    /*emergency*/
                    String errorMsg = intent.getStringExtra("errorMessage");
                    // The error message is passed on as read, even when the extra is absent.
                    NavigationUtil.goToEmergency(activityContext, errorMsg);
                } else {
                    /*uri, gcm*/
                    int position = intent.getIntExtra("position", 0);

                    Intent homeIntent = new Intent(activityContext, MinihompyActivity.class);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // Each known from value copies its own extras; any other value, such as
                    // FROM_ERROR, forwards only from and position.
                    if("URI".equals(from))
                    {
                        homeIntent.putExtra("uriHpId", intent.getStringExtra("uriHpId"));
                        homeIntent.putExtra("uriHpName", intent.getStringExtra("uriHpName"));
                    }
                    else if("FROM_URI_TO_DETAIL".equals(from))
                    {
                        homeIntent.putExtra("uriHpId", intent.getStringExtra("uriHpId"));
                        homeIntent.putExtra("uriSeq", intent.getStringExtra("uriSeq"));
                    }
                    else if("FROM_URI_TO_TAG_LIST".equals(from))
                    {
                        homeIntent.putExtra("uriHpId", intent.getStringExtra("uriHpId"));
                        homeIntent.putExtra("uriTag", intent.getStringExtra("uriTag"));
                    }
                    else if("UPLOAD".equals(from))
                    {
                        homeIntent.putExtra("uriHpId", intent.getStringExtra("uriHpId"));
                        homeIntent.putExtra("uriPostId", intent.getStringExtra("uriPostId"));
                    }
                    else if("GCM_NOTI".equals(from))
                    {
                        NotiInfo notiInfo = intent.getParcelableExtra("notiInfo");
                        homeIntent.putExtra("notiInfo", notiInfo);
                    }
                    else if("BGM_NOTI".equals(from))
                    {
                        // The incoming key is hpId, but MinihompyActivity receives the value as
                        // homeId.
                        homeIntent.putExtra("homeId", intent.getStringExtra("hpId"));
                    }

                    homeIntent.putExtra("from", from);
                    homeIntent.putExtra("position", position);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                }
            }
        }
    }
    /**
     * App 업데이트 동작을 체크한다.
     * @param context the context
     */
    public void checkAppUpdate(Context context) {
        CommonLog.logI("AppVersion", "checkAppUpdate()");
        // Every failure in the check is logged and swallowed, so onCreate continues even if
        // preferences or settings can't be read.
        try
        {
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
            String previousVersion = preferenceUtil.getString(context, "pref_pre_version", null);
            CommonLog.logI("AppVersion", "checkAppUpdate() previousVer="+previousVersion);
            // An empty stored version is treated as a first launch: the current version name is
            // stored, the notification mask is set to a fixed value and saved, and GCM
            // registration is checked with true.
            if( StringUtils.isEmpty(previousVersion) )
            {
                preferenceUtil.putString(context, "pref_pre_version", AndroidUtil.getAppVersionName(context));
                SettingData data = SettingManager.getSettingData(context);
                data.setNotiSubcode(2250700302057472L);
                SettingManager.save(context, data);
                GcmManager.getInstance(context).checkRegister(true);
            }
            else
            {
                // Example: a stored "1.0" with a current "1.1" rewrites the stored version to
                // "1.1"; equal versions leave it alone.
                if(!AndroidUtil.getAppVersionName(context).equals(previousVersion))
                {
                    // 업데이트 되었을 경우 version 업데이트해 두어야 함
                    preferenceUtil.putString(context, "pref_pre_version", AndroidUtil.getAppVersionName(context));
                }
                // This runs on every launch after the first one while a user is logged in, whether
                // or not the version changed.
                if(UserManager.isLogin(context))
                {
                    SettingManager.turnOnNewlyAddedNotiSubcode(context);
                }
            }
        }
        catch (Exception e)
        {
            CommonLog.logE("AppVersion", e.toString());
        }
    }

}
