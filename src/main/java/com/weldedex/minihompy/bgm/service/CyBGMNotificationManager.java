/*
 * Keeps the device awake and Wi-Fi connected while music plays, by taking a partial wake lock and
 * a Wi-Fi lock when the notification is shown and dropping both when it is hidden.
 * showNotification and releaseLock share the two lock fields, where null means the lock is not
 * held.
 */
package com.weldedex.minihompy.bgm.service;

import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.allerio.apps.popcorn.service.notification.NotiManager;

/*
* MediaPlayer service 용 Notification Manager
* Lock 만 잡음.
* */
public class CyBGMNotificationManager {
    /** "from" value of screens opened from the music notification. */
    public static final String FROM = "BGM_NOTI";

    private Context context;

    private NotificationManager notificationManager;
    private RemoteViews notificationView = null;

    //lock
    public PowerManager.WakeLock mWakeLock;
    public WifiManager.WifiLock mWifiLock;

    public CyBGMNotificationManager(Context cxt) {
        context = cxt;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    private final int NOTIFICATION_SEQ = 123789456;

    public void showNotification(String albumImage, String bgmDescription, String imsi){

        // Each lock is created and acquired only while its field is null, so repeated calls hold
        // one acquire per lock.
        if(mWakeLock == null){
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
            mWakeLock.acquire();
        }
        if(mWifiLock == null){
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mWifiLock = wifiManager.createWifiLock("wifilock");
            // With reference counting, one release undoes one acquire; releaseLock releases once,
            // matching the single acquire here.
            mWifiLock.setReferenceCounted(true);
            mWifiLock.acquire();
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, NotiManager.ensureChannel(context));
    }


    public void updatePlayState(int playState) {

    }

    public void updateProgressBar(int current, int total) {

    }


    /**
     * Nulling each field after release lets a later showNotification acquire anew and makes a
     * second call do nothing.
     */
    public void releaseLock() {
        notificationView = null;
        //wifi lock 해제
        if (mWifiLock != null) {
            mWifiLock.release();
            mWifiLock = null;
        }
        //wake lock 해제
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    public void hideNotification() {
        releaseLock();
        // Cancels by the fixed NOTIFICATION_SEQ id.
        notificationManager.cancel(NOTIFICATION_SEQ);
    }


}
