/*
 * Shows a system notification for an incoming push message, through a lazily created single
 * instance. showNotification goes ahead only for a logged-in user when the settings report
 * isRealSubCode. It then calls showOnNotificationBar2, which builds the notification. That method
 * sets the icon and a broadcast PendingIntent to NotiBridge carrying the NotiInfo, picks sound and
 * vibration from the ringer mode and alarm preferences, and sets the expanded text. The info's
 * subcode is the notification id, so a later message with the same subcode replaces the earlier
 * one, and any exception at either level is only logged.
 */
package com.common.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.ScreenUtils;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.setting.SettingManager;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.app.P;

import timber.log.Timber;

/**
 * 알림 띄우기
 */
public class NotiManager {
    public static final String NOTI_SVC_CODE = "MINIHOMPY";
    private static NotiManager instance;

    private NotiManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static NotiManager getInstance() {
        if (instance == null) {
            instance = new NotiManager();
        }
        return instance;
    }

    /**
     * 알림 띄우기
     */
    public void showNotification(Context context, NotiInfo info) {
        try {
            Timber.i("showNotification() %s", info);
            if (!UserManager.isLogin(context))
                return;

            if (SettingManager.getSettingData(context).isRealSubCode()) {
                showOnNotificationBar2(context, info, false);
            }
        } catch (Exception e) {
            Timber.w(e.toString());
        }
    }


    private void showOnNotificationBar2(final Context context, NotiInfo noti, boolean ongoing) {
        try {
            Timber.i("showOnNotificationBar()");
            String message = noti.getShowMessage();
            String profileImage = noti.getProfileImage();
            String shortMessage = noti.getShowExtraMessage();

            // The builder takes a channel id from the same-named NotiManager class in the
            // service.notification package.
            String channelId = com.allerio.apps.popcorn.service.notification.NotiManager.ensureChannel(context);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, channelId);
            Intent intent = new Intent(context, NotiBridge.class);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.putExtra("notiInfo", noti);
            // Notifications are keyed by subcode: calling notify with an id that is already shown
            // replaces that notification.
            int id = noti.getSubcode();

            Bitmap bitmap;
            // Without a profile image, the bundled drawable becomes the large icon. Otherwise a
            // 64dp square thumbnail is fetched, and since the call returns the Bitmap, this method
            // waits for it.
            if (StringUtils.isEmpty(profileImage)) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.noti);
            } else {
                int sizeInPx = (int) ScreenUtils.dpToPx(context, 64);
                bitmap = ImageLoadHelper.downloadOnly(context, TerminalInfo.DataUtil.getProfileThumbImageUrl(profileImage), sizeInPx, sizeInPx, true);
            }

            builder.setLargeIcon(bitmap);
            builder.setSmallIcon(R.drawable.status);

            builder.setWhen(System.currentTimeMillis());
            builder.setTicker(message);
            builder.setAutoCancel(true);
            builder.setColor(Color.parseColor("#fc7507"));

            // Request code is the current time in milliseconds modulo 1,000,000, e.g. 12345678
            // gives 345678. Successive notifications therefore usually get distinct PendingIntents
            // rather than reusing an earlier one with its older extras.
            int requestCode = (int) (System.currentTimeMillis() % 1000000L);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
            builder.setContentIntent(pendingIntent);

            SettingManager.getSettingData(context);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Sound and vibration are added only in normal ringer mode; vibrate mode allows only
            // vibration and silent mode neither.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                if (P.Alarm.getSOUND().get()) {
                    String soundData = ChocoApplication.getInstance().getChocoSettings().getString("pref_push_beep2");
                    if (StringUtils.isEmpty(soundData)) {
                        soundData = context.getString(R.string.str_default_sound);
                    }
                    String tmp_sound_uri = null;
                    try {
                        tmp_sound_uri = soundData.split(":", 2)[1];
                    } catch (Exception e) {
                    }
                    if (StringUtils.isEmpty(tmp_sound_uri) || "DEFAULT".equals(tmp_sound_uri)) {
                        builder.setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));
                    } else {
                        try {
                            // A URI that fails to parse also falls back to the default
                            // notification ringtone.
                            builder.setSound(Uri.parse(tmp_sound_uri));
                        } catch (Exception e) {
                            Timber.i(e.toString());
                            builder.setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));
                        }
                    }
                }
                if (P.Alarm.getVIBRATE().get()) {
                    // Pattern in milliseconds: wait 0, vibrate 200, pause 100, vibrate 200.
                    builder.setVibrate(new long[]{0, 200, 100, 200});
                }
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                if (P.Alarm.getVIBRATE().get()) {
                    builder.setVibrate(new long[]{0, 200, 100, 200});
                }
            }

            // The LED blinks 1000 ms on and 300 ms off.
            builder.setLights(0xffff6500, 1000, 300);

            // The expanded view shows the full message; the collapsed view uses the extra message
            // as title and the message as text.
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(message);
            builder.setStyle(bigStyle);
            builder.setContentTitle(shortMessage);
            builder.setContentText(message);

            Notification base = builder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, base);
        } catch (Exception e) {
            Timber.w(e.toString());
        }
    }
}
