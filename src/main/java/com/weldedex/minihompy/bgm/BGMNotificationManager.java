/*
 * Builds and keeps up the ongoing background-music notification, which uses a custom RemoteViews
 * layout. prepareNotification must run first: it acquires a partial wake lock and a
 * reference-counted Wi-Fi lock once, registers the channel through buildChannel, and wires the
 * play, next, previous, close and cover views to broadcasts or the player activity. It also starts
 * a background cover download. The builder, remote views and last notification are kept in fields,
 * so updatePlayState and the cover download can change the icon, button image or artwork and
 * repost under CYBGM_NOTIFICATION_ID. releaseLock drops the remote views, which stops later
 * updatePlayState calls and skips a cover result that arrives afterwards, and it releases both
 * locks.
 */
package com.weldedex.minihompy.bgm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.weldedex.minihompy.user.User;
import com.weldedex.minihompy.user.UserManager;

import net.ossrs.yasea.R;

import timber.log.Timber;

public class BGMNotificationManager {
    public static final String FROM = "BGM_NOTI";
    /**
     * Fixed id used for every post, so each update replaces the same notification instead of
     * adding a new one.
     */
    public static final int CYBGM_NOTIFICATION_ID = 123789456;
    /**
     * Last built notification; the cover download reposts it and updatePlayState rebuilds it.
     */
    Notification notification;
    private Context context;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Null until prepareNotification and again after releaseLock; updatePlayState and the cover
     * task test it before touching the layout.
     */
    private RemoteViews remoteViews = null;
    /**
     * Each lock is created and acquired only while its field is null, so repeated
     * prepareNotification calls hold one acquisition until releaseLock.
     */
    public PowerManager.WakeLock mWakeLock;
    public WifiManager.WifiLock mWifiLock;
    private String from;

    /**
     * Registers the low-importance channel on API 26 and later, and returns the same id string on
     * every API level so callers can pass it to the builder unconditionally.
     */
    public static String buildChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("NOTIFICATION_CHANNEL_WELDEDEX_BGM", name, importance);

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If getSystemService returns null the channel is not registered, but the id is still
            // returned.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        return "NOTIFICATION_CHANNEL_WELDEDEX_BGM";
    }

    public BGMNotificationManager(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification prepareNotification(String from, String songId, String songName, String songArtist, String imgUrl) {
        this.from = from;

        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:wakelocktag");
            mWakeLock.acquire();
        }

        if (mWifiLock == null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mWifiLock = wifiManager.createWifiLock("wifilock");
            // With reference counting on, each acquire needs its own release; the null check above
            // limits this to one acquire per releaseLock.
            mWifiLock.setReferenceCounted(true);
            mWifiLock.acquire();
        }

        // A fresh builder is made for each song so settings from the previous one do not carry
        // over; updatePlayState later rebuilds from this same builder.
        notificationBuilder = new NotificationCompat.Builder(context, buildChannel(context));
        notificationBuilder.setSound(null);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setSmallIcon(com.pelridor.minihompy.R.drawable.top_loading_music_p);
        notificationBuilder.setTicker(songName + "\n" + songArtist);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setColor(context.getResources().getColor(com.pelridor.minihompy.R.color.bgm_noti_bg));
        notificationBuilder.setOngoing(true);

        // All four controls share one broadcast action and differ only in the command extra. The
        // distinct request codes 4200 to 4203 keep their PendingIntents apart, because intents
        // that differ only in extras match the same PendingIntent, and FLAG_UPDATE_CURRENT would
        // overwrite the extras.
        Intent playIntent = new Intent("com.weldedex.bgm.musicservicecommand");
        playIntent.putExtra("command", "togglePlay");
        PendingIntent piPlay = PendingIntent.getBroadcast(context, 4200, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent nextIntent = new Intent("com.weldedex.bgm.musicservicecommand");
        nextIntent.putExtra("command", "nextPlay");
        PendingIntent piNext = PendingIntent.getBroadcast(context, 4201, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent prevIntent = new Intent("com.weldedex.bgm.musicservicecommand");
        prevIntent.putExtra("command", "prevPlay");
        PendingIntent piPrev = PendingIntent.getBroadcast(context, 4202, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent closeIntent = new Intent("com.weldedex.bgm.musicservicecommand");
        closeIntent.putExtra("command", "close");
        PendingIntent piClose = PendingIntent.getBroadcast(context, 4203, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        User user = UserManager.getUser(context);
        String homeId = user.getHomeId();
        user.getNickname();
        Intent activityIntent = new Intent(context, BGMPlayerActivity.class);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.putExtra("autoPlay", false);
        activityIntent.putExtra("homeId", homeId);
        activityIntent.putExtra("from", FROM);
        // Current time truncated to int, so each preparation normally gets a new activity
        // PendingIntent rather than updating the last one.
        int requestId = (int) System.currentTimeMillis();
        PendingIntent piActivity = PendingIntent.getActivity(context, requestId, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews = new RemoteViews(context.getPackageName(), com.pelridor.minihompy.R.layout.bgm_noti_layout);
        // Returns at once; the download fills the cover view and reposts later, so the
        // notification is built before any artwork arrives.
        loadCoverImage(imgUrl);
        Timber.d(songName + " - " + songArtist);
        remoteViews.setTextViewText(com.pelridor.minihompy.R.id.notiSongName, songName + " - " + songArtist);
        // The play button starts with the pause image; updatePlayState swaps it as the state
        // changes.
        remoteViews.setImageViewResource(com.pelridor.minihompy.R.id.notiPlay, com.pelridor.minihompy.R.drawable.bgm_btn_pau_n);

        notificationBuilder.setContent(remoteViews);

        remoteViews.setOnClickPendingIntent(com.pelridor.minihompy.R.id.notiCoverImage, piActivity);
        remoteViews.setOnClickPendingIntent(com.pelridor.minihompy.R.id.notiPlay, piPlay);
        remoteViews.setOnClickPendingIntent(com.pelridor.minihompy.R.id.notiNext, piNext);
        remoteViews.setOnClickPendingIntent(com.pelridor.minihompy.R.id.notiPrev, piPrev);
        remoteViews.setOnClickPendingIntent(com.pelridor.minihompy.R.id.notiClose, piClose);

        notification = notificationBuilder.build();
        // Sets the no-clear and ongoing flags directly on the built notification as well, so the
        // user cannot swipe it away.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        return notification;
    }

    /**
     * Each lock is released only if held and then nulled, so a second call does nothing and the
     * next prepareNotification acquires fresh locks.
     */
    public void releaseLock() {
        remoteViews = null;

        if (mWifiLock != null) {
            mWifiLock.release();
            mWifiLock = null;
        }

        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

    }

    /**
     * Maps a state code to the small icon and play-button image, then reposts. 9006 gives the _s
     * icon with the pause image, 9008 and 9003 give the _p icon with the play image, 9007 returns
     * without reposting, and any other code reposts unchanged.
     */
    public void updatePlayState(int state) {
        // Before prepareNotification or after releaseLock there is no layout to change, and before
        // prepareNotification there is no builder either.
        if (remoteViews == null) {
            return;
        }

        switch (state) {
            case 9006:
                notificationBuilder.setSmallIcon(com.pelridor.minihompy.R.drawable.top_loading_music_s);
                remoteViews.setImageViewResource(com.pelridor.minihompy.R.id.notiPlay, com.pelridor.minihompy.R.drawable.bgm_btn_pau_n);
                break;
            case 9007:
                // no notification update for this state
                return;
            case 9008:
                notificationBuilder.setSmallIcon(com.pelridor.minihompy.R.drawable.top_loading_music_p);
                remoteViews.setImageViewResource(com.pelridor.minihompy.R.id.notiPlay, com.pelridor.minihompy.R.drawable.bgm_btn_play_n);
                break;
            case 9003:
                notificationBuilder.setSmallIcon(com.pelridor.minihompy.R.drawable.top_loading_music_p);
                remoteViews.setImageViewResource(com.pelridor.minihompy.R.id.notiPlay, com.pelridor.minihompy.R.drawable.bgm_btn_play_n);
                break;

        }
        // The builder still holds the same RemoteViews instance, so rebuilding carries the image
        // change above into the posted notification.
        notification = notificationBuilder.build();
        notificationManager.notify(CYBGM_NOTIFICATION_ID, notification);
    }

    /**
     * Downloads the cover at 100 by 100 on an AsyncTask. If a bitmap arrives while remoteViews is
     * still set, the task puts it in the cover view and reposts the stored notification; a null
     * bitmap or an exception is only logged, and the notification stays without artwork.
     */
    private void loadCoverImage(final String url) {

        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                try {
                    Bitmap bitmap = ImageLoadHelper.downloadOnly(context, url, 100, 100);
                    if (bitmap != null && remoteViews != null) {
                        remoteViews.setImageViewBitmap(com.pelridor.minihompy.R.id.notiCoverImage, bitmap);
                        notificationManager.notify(CYBGM_NOTIFICATION_ID, notification);
                    } else {
                        Timber.w("bitmap is null !!!!");
                    }
                } catch (Exception e) {
                    Timber.w(e.toString());
                    Timber.w(e.getMessage());
                }

                return null;
            }
        }.execute();

    }

}
