/*
 * Saves the alarm switches the user changed, as the body of a Completable. Each row's label
 * resource is mapped back to the preference that ItemsLoader read it from. Rows whose value is
 * unchanged, or whose label is not in the table, are skipped. The stream completes once the loop
 * ends, and a label present in the loader but missing here is never saved.
 */
package com.weldedex.minihompy9.ui.setting

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.app.P
import com.weldedex.minihompy9.ui.setting.AlarmSettingAdapter.Item
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

internal class BodyApplier(private val items: List<Item.Body>) : CompletableOnSubscribe {
    override fun subscribe(e: CompletableEmitter) {
        // Only switches whose value differs from the loaded one are written back
        items.filter { it.initial != it.current.value }.forEach {
            // For example, a row labelled R.string.str_alarm_like with initial true and current
            // false resolves to P.Alarm.POST_LIKED and is set to false.
            val property = when (it.name) {
                R.string.str_noti_setting_sound -> P.Alarm.SOUND
                R.string.str_noti_setting_vibrate -> P.Alarm.VIBRATE
                R.string.str_alarm_interest -> P.Alarm.BOOKMARK_POST
                R.string.detail_reply_cnt_lable -> P.Alarm.POST_REPLIED
                R.string.str_alarm_like -> P.Alarm.POST_LIKED
                R.string.setting_push_request_ichon -> P.Alarm.ILCHON_MAKE
                R.string.str_add_following -> P.Alarm.NEW_FOLLOWER
                R.string.str_alarm_chat_invite -> P.Alarm.CHAT_INVITE
                R.string.str_alarm_live_invite -> P.Alarm.LIVE_INVITE
                R.string.str_today_history -> P.Alarm.TODAY_HISTORY
                R.string.str_alarm_connect_birth -> P.Alarm.BIRTHDAY
                R.string.str_alarm_event -> P.Alarm.NEW_EVENT
                R.string.str_alarm_guest_book -> P.Alarm.GUEST_BOOK
                R.string.str_alarm_guest_book_reply -> P.Alarm.GUEST_BOOK_REPLY
                else -> null
            } ?: return@forEach
            property.set(it.current.value)
        }
        // Completes even when no row changed and nothing was written.
        e.onComplete()
    }
}
