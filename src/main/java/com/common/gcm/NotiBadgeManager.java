/*
 * Keeps one boolean preference per notice kind. setNewNoti sets the flag when a notice arrives,
 * and readNoti clears the news and like flags. Each change posts a NotiUpdateEvent on the shared
 * bus, which delivers on the main thread. The singleton holds no state of its own, since all flags
 * live in preferences.
 */
package com.common.gcm;

import android.content.Context;

import com.common.BusProvider;
import com.weldedex.lib.util.PreferenceUtil;

/**
 * Remembers which kinds of new notice arrived (news "GLAD", likes, chat, ilchon/following) until
 * they are read, and tells the badges on the bus when that changes.
 */
public class NotiBadgeManager {
    public static final String NOTI_BADGE_GLAD = "NOTI_BADGE_GLAD";
    public static final String NOTI_BADGE_LIKE = "NOTI_BADGE_LIKE";
    public static final String NOTI_BADGE_CHAT = "NOTI_BADGE_CHAT";
    /**
     * The stored key's text ("iLCHON") differs in case from the constant's name, and it is the
     * text that is saved as the preference key.
     */
    public static final String NOTI_BADGE_ILCHON_FOLLOWING = "NOTI_BADGE_iLCHON_FOLLOWING";

    private static final String[] ALL_KEYS = {
            NOTI_BADGE_GLAD, NOTI_BADGE_LIKE, NOTI_BADGE_CHAT, NOTI_BADGE_ILCHON_FOLLOWING
    };

    private static NotiBadgeManager instance;

    /**
     * Creation is synchronized so that two threads can't make two instances. The instance has no
     * fields, so this matters only for identity.
     */
    public static synchronized NotiBadgeManager getInstance() {
        if (instance == null) {
            instance = new NotiBadgeManager();
        }
        return instance;
    }

    private NotiBadgeManager() {
    }

    public void setNewNoti(String key, Context context) {
        // The flag is written before the event is posted, so a subscriber reading it on delivery
        // sees true.
        PreferenceUtil.getInstance(context).putBoolean(context, key, true);
        BusProvider.getInstance().post(new NotiUpdateEvent(NotiUpdateEvent.NEW_NOTI));
    }

    public boolean isNewNotiExist(String key, Context context) {
        return PreferenceUtil.getInstance(context).getBoolean(context, key, false);
    }

    /**
     * Whether new news ("GLAD") is waiting.
     */
    public boolean isNewNotiExist(Context context) {
        return isNewNotiExist(NOTI_BADGE_GLAD, context);
    }

    /**
     * Checks the keys in ALL_KEYS order and returns true at the first flag that is set.
     */
    public boolean isNewNotiExistAny(Context context) {
        for (String key : ALL_KEYS) {
            if (isNewNotiExist(key, context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The news list was opened: news and like notices count as read.
     */
    public void readNoti(Context context) {
        PreferenceUtil prefs = PreferenceUtil.getInstance(context);
        // Only the news and like flags are cleared. Chat and ilchon/following stay set, so
        // isNewNotiExistAny can still be true after this.
        prefs.putBoolean(context, NOTI_BADGE_GLAD, false);
        prefs.putBoolean(context, NOTI_BADGE_LIKE, false);
        BusProvider.getInstance().post(new NotiUpdateEvent(NotiUpdateEvent.READ_NOTI));
    }
}
