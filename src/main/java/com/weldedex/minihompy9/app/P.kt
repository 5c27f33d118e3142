/*
 * Declares named preference handles stored under "APP_PREFERENCE", plus two nested groups whose
 * keys include the current user number. Alarm and ComposePost each hold a lateinit settings
 * instance. It is built when the object first initializes and rebuilt by onSessionChange.
 * dispatchOnSessionChange triggers both rebuilds, so their getters then resolve to the new user's
 * keys. Alarm also runs a one-time copy of legacy values the first time it initializes.
 */
package com.weldedex.minihompy9.app

import android.annotation.SuppressLint
import com.allerio.apps.popcorn.ChocoApplication
import com.weldedex.minihompy9.common.util.PreferenceUtils
import com.weldedex.minihompy9.common.util.PreferenceUtils.PreferenceBase
import timber.log.Timber
import kotlin.jvm.JvmStatic

object P {

    /**
     * Obtained once when P initializes, but its userNo is read again on every onSessionChange, so
     * a changed session is picked up.
     */
    @SuppressLint("StaticFieldLeak") private val app: ChocoApplication = ChocoApplication.getInstance()

    /**
     * Each call replaces the group's settings instance. A handle fetched before this call still
     * addresses the previous user's key.
     */
    @JvmStatic fun dispatchOnSessionChange() {
        Alarm.onSessionChange()
        ComposePost.onSessionChange()
    }

    @JvmStatic val FIND_RECENT_LIST: PreferenceBase<String> =
        PreferenceUtils.preference("APP_PREFERENCE", "FIND_RECENT_LIST", "")

    @JvmStatic val TIMELINE_IS_GRID: PreferenceBase<Boolean> =
        PreferenceUtils.preference("APP_PREFERENCE", "TIMELINE_DISPLAY_IS_GRID", true)

    @JvmStatic val BGM_PLAYER_STATE_SHUFFLE: PreferenceBase<Boolean> =
        PreferenceUtils.preference("APP_PREFERENCE", "BGM_PLAYER_STATE_SHUFFLE", false)

    @JvmStatic val BGM_PLAYER_STATE_REPEAT: PreferenceBase<Int> =
        PreferenceUtils.preference("APP_PREFERENCE", "BGM_PLAYER_STATE_REPEAT", 0)

    @JvmStatic val HOME_COVER_DECO_TUTORIAL: PreferenceBase<Boolean> =
        PreferenceUtils.preference("APP_PREFERENCE", "HOME_COVER_DECO_TUTORIAL", false)

    @JvmStatic val COMPOSE_POST_TUTORIAL: PreferenceBase<Boolean> =
        PreferenceUtils.preference("APP_PREFERENCE", "COMPOSE_POST_TUTORIAL", false)

    object Alarm {

        // Safe to read from the getters only because the init block assigns it before any member
        // of Alarm can be used.
        private lateinit var actual: AlarmSettings

        // This key has no user suffix, so the migration runs once per install. Values go to
        // whichever user is current at that first initialization.
        private val alarmSettingMigrated: PreferenceBase<Boolean> =
            PreferenceUtils.preference("APP_PREFERENCE", "ALARM_SETTING_MIGRATED", false)

        // Settings are stored per user, keyed by the user number.
        private class AlarmSettings(private val userNo: String) {
            // For key "SOUND" and userNo "123", the stored key is "ALARM_SETTING_SOUND_123" with
            // default true.
            private fun createPreference(key: String, default: Boolean = true): PreferenceBase<Boolean> =
                PreferenceUtils.preference("APP_PREFERENCE", "ALARM_SETTING_${key}_${userNo}", default)

            val sound = createPreference(key = "SOUND")
            val vibrate = createPreference(key = "VIBRATE")
            val postReplied = createPreference(key = "POST_REPLIED")
            val todayHistory = createPreference(key = "TODAY_HISTORY")
            val chatInvite = createPreference(key = "CHAT_INVITE")
            val liveInvite = createPreference(key = "LIVE_INVITE")
            val ilchonMake = createPreference(key = "ILCHON_MAKE")
            val bookmarkPost = createPreference(key = "BOOKMARK_POST")
            val newFollower = createPreference(key = "NEW_FOLLOWER")
            val birthday = createPreference(key = "BIRTHDAY")
            val postLiked = createPreference(key = "POST_LIKED")
            val newEvent = createPreference(key = "NEW_EVENT")
            val guestBook = createPreference(key = "GUEST_BOOK")
            val guestBookReply = createPreference(key = "GUEST_BOOK_REPLY")
        }

        // onSessionChange must run first because migrate reads actual, which would throw if it
        // were still unassigned. The flag is set only after migrate returns, so a failure inside
        // migrate leaves the copy to be retried on the next initialization.
        init {
            onSessionChange()
            if (!alarmSettingMigrated.get()) {
                migrate(actual)
                alarmSettingMigrated.set(true)
            }
        }

        fun onSessionChange() {
            // A null userNo falls back to the literal "EMPTY". All signed-out sessions therefore
            // share keys such as "ALARM_SETTING_SOUND_EMPTY".
            actual = AlarmSettings(userNo = app.userNo ?: "EMPTY")
        }

        // Each getter reads actual on every access rather than caching, so after a session change
        // it returns the new user's handle.
        @JvmStatic val SOUND: PreferenceBase<Boolean> get() = actual.sound
        @JvmStatic val VIBRATE: PreferenceBase<Boolean> get() = actual.vibrate
        @JvmStatic val POST_REPLIED: PreferenceBase<Boolean> get() = actual.postReplied
        @JvmStatic val TODAY_HISTORY: PreferenceBase<Boolean> get() = actual.todayHistory
        @JvmStatic val CHAT_INVITE: PreferenceBase<Boolean> get() = actual.chatInvite
        @JvmStatic val LIVE_INVITE: PreferenceBase<Boolean> get() = actual.liveInvite
        @JvmStatic val ILCHON_MAKE: PreferenceBase<Boolean> get() = actual.ilchonMake
        @JvmStatic val BOOKMARK_POST: PreferenceBase<Boolean> get() = actual.bookmarkPost
        @JvmStatic val NEW_FOLLOWER: PreferenceBase<Boolean> get() = actual.newFollower
        @JvmStatic val BIRTHDAY: PreferenceBase<Boolean> get() = actual.birthday
        @JvmStatic val POST_LIKED: PreferenceBase<Boolean> get() = actual.postLiked
        @JvmStatic val NEW_EVENT: PreferenceBase<Boolean> get() = actual.newEvent
        @JvmStatic val GUEST_BOOK: PreferenceBase<Boolean> get() = actual.guestBook
        @JvmStatic val GUEST_BOOK_REPLY: PreferenceBase<Boolean> get() = actual.guestBookReply

        // Copies the values from the legacy settings store into the per-user preferences.
        private fun migrate(settings: AlarmSettings) {
            Timber.i("migrate(): Migrate alarm settings from legacy")
            val preferenceMap: List<Pair<PreferenceBase<Boolean>, String>> = listOf(
                settings.sound to "KEY_SOUND",
                settings.vibrate to "KEY_VIBRATE",
                settings.postReplied to "pref_push_reply2",
                settings.todayHistory to "pref_push_todayhistory2",
                settings.chatInvite to "pref_push_chat2",
                settings.liveInvite to "pref_push_live2",
                settings.ilchonMake to "pref_push_addfriend2",
                settings.bookmarkPost to "pref_push_interest_post",
                settings.newFollower to "pref_push_addfollowing2",
                settings.birthday to "pref_push_birthday2",
                settings.postLiked to "pref_push_like2",
                settings.newEvent to "pref_push_weldedex_news2",
                settings.guestBook to "pref_push_guest_book2",
                settings.guestBookReply to "pref_push_guest_book_reply2",
            )
            // chocoSettings is read with getBoolean, so it is a SharedPreferences-style store
            // holding the legacy keys listed above.
            val sharedPreferences = app.chocoSettings
            preferenceMap.forEach { (preference, key) ->
                val value = sharedPreferences.getBoolean(key, true)
                preference.set(value)
            }
        }
    }

    object ComposePost {

        private lateinit var actual: ComposePostSettings

        // Settings are stored per user, keyed by the user number.
        private class ComposePostSettings(private val homeId: String) {
            /**
             * For key "LATEST_FOLDER_ID" and userNo "123", the stored key is
             * "COMPOSE_POST_SETTING_LATEST_FOLDER_ID_123", defaulting to an empty string.
             */
            private fun createPreference(key: String, default: String = ""): PreferenceBase<String> = PreferenceUtils.preference("APP_PREFERENCE", "COMPOSE_POST_SETTING_${key}_${homeId}", default)

            val latestFolderId = createPreference(key = "LATEST_FOLDER_ID")
            val latestFolderName = createPreference(key = "LATEST_FOLDER_NAME")
        }

        /**
         * This only sets up actual. Unlike Alarm, no legacy values are copied.
         */
        init {
            onSessionChange()
        }

        fun onSessionChange() {
            // Despite the parameter name, the suffix comes from app.userNo, with the same "EMPTY"
            // fallback as Alarm.
            actual = ComposePostSettings(homeId = app.userNo ?: "EMPTY")
        }

        /**
         * Resolved on each access, like the Alarm getters, so callers should fetch these again
         * after a session change rather than keep them.
         */
        @JvmStatic val LATEST_FOLDER_ID: PreferenceBase<String> get() = actual.latestFolderId
        @JvmStatic val LATEST_FOLDER_NAME: PreferenceBase<String> get() = actual.latestFolderName
    }
}
