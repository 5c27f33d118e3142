/*
 * Application subclass that, on creation, stores itself as the static instance, installs
 * LeakCanary outside its analyzer process, starts Crashlytics through Fabric with two Timber
 * trees, and initializes ApiHelper in a chosen server mode. It also sends Google Analytics events
 * through a tracker created lazily for each TrackerName. The newest-app-version value is delegated
 * to the login user from the parent class. Memory-pressure callbacks are forwarded to Glide.
 */
package com.allerio.apps.popcorn;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.minihompy.R;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.weldedex.minihompy9.remote.ApiHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.leakcanary.LeakCanary;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

@SuppressLint("StaticFieldLeak")
public class ChocoApplication extends ChocoApplicationInternal {
    /**
     * This is set in onCreate through createActivityLifecycleCallbacks, so getInstance returns
     * null before the application has been created.
     */
    private static ChocoApplication instance;
    public enum TrackerName {
        APP_TRACKER
    }
    /**
     * Access goes through the synchronized getTracker, and only APP_TRACKER is requested in this
     * class.
     */
    HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();
    public static ChocoApplication getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The LeakCanary early return only skips the install, so Crashlytics, Timber and ApiHelper
        // are still set up in the analyzer process.
        createActivityLifecycleCallbacks();
        createLucyHandler();
        scheduleLucyConnect();
        scheduleLucyDisconnect();
    }
    private void createActivityLifecycleCallbacks() {
        instance = this;
    }
    private void createLucyHandler() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);
    }
    private void scheduleLucyConnect() {
        /**
         * Init Crashlytics
         * */
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                        .core(new CrashlyticsCore.Builder()
                                        .disabled(false)
                                        .build())
                        .build();
        Fabric.with(this, crashlyticsKit);
        /**
         * Timber 트리 설치: 디버그 출력용 하나와 Crashlytics 기록용 하나.
         */
        Timber.plant( new Timber.DebugTree() {
            @Override
            public boolean isLoggable(@Nullable String tag, int priority) {
                return priority >= Log.DEBUG;
            }
        });
        // Because log is overridden, this tree sends messages at INFO or above to the Crashlytics
        // log instead of logcat; a Timber.w call reaches both trees, while Timber.d reaches only
        // the first.
        Timber.plant( new Timber.DebugTree() {
            @Override
            public void log(int priority, String tag, @NotNull String message, Throwable t) {
                Crashlytics.log( priority, tag, message );
            }
            @Override
            public boolean isLoggable(@Nullable String tag, int priority) {
                return priority >= Log.INFO;
            }
        });
    }
    private void scheduleLucyDisconnect() {
        final ApiHelper.Type mode;
        // The switched value is the literal "prd", which matches neither case, so mode is always
        // PRD.
        switch ("prd") {
            case "t" :
                mode = ApiHelper.Type.TEST;
                break;
            case "q" :
                mode = ApiHelper.Type.QC;
                break;
            default:
                mode = ApiHelper.Type.PRD;
                break;
        }
        ApiHelper.INSTANCE.initialize(getApplicationContext(), mode, false);
    }
    @Override
    public void sendAnalyticsEvent(String action) {
        // Events sent this way always use the category "Action" and carry no label.
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        if( t == null ) {
            return;
        }
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction(action)
                .build());
    }
    public void sendAnalyticsEvent(String category, String action, String label) {
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        if( t == null ) {
            return;
        }
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
    /**
     * The tracker is built from the ga_trackingId string resource on first request and cached, so
     * later calls with the same id return the same Tracker, and synchronization keeps two threads
     * from both creating one.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }
    public String getNewestAppVersion() {
        // The value is stored on the user returned by getLoginUser from the parent class, not in
        // this class.
        return getLoginUser().getNewestAppVersion();
    }
    public void setNewestAppVersion(String newestAppVersion) {
        getLoginUser().setNewestAppVersion(newestAppVersion);
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Timber.w( "onLowMemory()" );
        // This clears Glide's whole memory cache, while onTrimMemory passes the level on so Glide
        // can trim according to how severe it is.
        Glide.get(this).clearMemory();
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Timber.w( "onTrimMemory()" );
        Glide.get(this).trimMemory(level);
    }
}
