/*
 * Keeps the push-alarm and app-lock settings in a single cached SettingData that is backed by the
 * app's settings table. getSettingData loads the cache lazily, using double-checked locking on the
 * volatile field. load and save convert between SettingData and the table's keys, so the key names
 * must match in both methods. Every method that touches the cache or the table locks on
 * SettingData.class. save does not refresh the cache, so edits stay consistent only when they are
 * made on the cached object itself, as turnOnNewlyAddedNotiSubcode and saveIntegratedSettings do.
 */
package com.weldedex.minihompy.setting;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.weldedex.minihompy.setting.data.SettingData;

import timber.log.Timber;

public class SettingManager {
    private static volatile SettingData cachedSettingData = null;

    public static SettingData getSettingData(Context context) {
        if (cachedSettingData == null) {
            synchronized (SettingData.class) {
                if (cachedSettingData == null) {
                    // load takes the same monitor again, which is allowed because Java monitors
                    // are reentrant.
                    cachedSettingData = load(context);
                }
            }
        }
        return cachedSettingData;
    }


    /**
     * Returns a fresh object and does not touch the cache. The three push flags default to true
     * when a key is missing, while the subcode and app lock fall back to a new SettingData's own
     * values.
     */
    public static SettingData load(Context context) {
        DBTblSettingsApi settings = ChocoApplication.getInstance().getChocoSettings();
        SettingData settingData = new SettingData();

        synchronized (SettingData.class) {
            settingData.setAlramOn(settings.getBoolean("pref_push_using2", true));
            settingData.setUsingSoundAlarm(settings.getBoolean("pref_push_using_sound2", true));
            settingData.setUsingVibAlarm(settings.getBoolean("pref_push_using_vib2", true));
            settingData.setNotiSubcode(settings.getLong("pref_push_subcode2", settingData.getNotiSubcode()));

            settingData.setAppLock(settings.getBoolean("app_lock", settingData.isAppLock()));
        }

        return  settingData;
    }

    public static void save(Context context, SettingData updateSettingData) {
        DBTblSettingsApi settings = ChocoApplication.getInstance().getChocoSettings();

        synchronized (SettingData.class) {
            // Turns all push notifications on or off.
            settings.putBoolean("pref_push_using2", updateSettingData.isAlramOn()); //구글 푸시 전체 on/off
            // Ringtone on or off.
            settings.putBoolean("pref_push_using_sound2",updateSettingData.isUsingSoundAlarm()); //벨소리
            // Vibration on or off.
            settings.putBoolean("pref_push_using_vib2",updateSettingData.isUsingVibAlarm()); //진동
            // Stores the changed subcode.
            settings.putLong("pref_push_subcode2", updateSettingData.getNotiSubcode()); //서브코드 변경

            settings.putBoolean("app_lock", updateSettingData.isAppLock());
        }
    }

    /**
     * Replaces the cache with a default SettingData and writes those defaults to the table, so
     * getSettingData and the stored values agree afterwards.
     */
    public static SettingData clear(Context context) {
        SettingData clearSettingData = new SettingData();
        synchronized (SettingData.class) {
            cachedSettingData = clearSettingData;
        }
        SettingManager.save(context, cachedSettingData);
        return clearSettingData;
    }

    public static void turnOnNewlyAddedNotiSubcode(Context context) {
        try {
            // This is the cached instance, so the changes below also reach later getSettingData
            // callers before save runs.
            SettingData settingData = getSettingData(context);
            Timber.d("turnOnNewlyAddedNotiSubcode()");
            if (settingData.isNotiUse() == true) {
                if((settingData.getNotiSubcode() & 0L) == 0) {
                    settingData.setNotiSubcode((settingData.getNotiSubcode() | 0L));
                }
            } else {
                // When notifications are off, the subcode is cleared to 0.
                settingData.setNotiSubcode(0L);
            }
            SettingManager.save(context, settingData);
            boolean isRealSubCode = settingData.isRealSubCode();
            if (isRealSubCode == true) {
                Timber.d("turnOnNewlyAddedNotiSubcode() turn on");
            }

        } catch (Exception allE) {
            Timber.w("turnOnNewlyAddedNotiSubcode", allE);
        }
    }

    public static void saveIntegratedSettings(Context context){
        // Writes the cached values back to the table, loading them first if nothing is cached yet.
        save(context, getSettingData(context));
    }
}
