/*
 * Builds the alarm settings list from stored preferences, as the body of a Single. Two tables pair
 * each preference with its label, and the value each preference holds at subscribe time becomes
 * that Body's initial. The result is a header, the 2 sound and vibrate rows, a second header, then
 * 12 notification rows, 16 items in all.
 */
package com.weldedex.minihompy9.ui.setting

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.app.P
import com.weldedex.minihompy9.ui.setting.AlarmSettingAdapter.Item
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal object ItemsLoader : SingleOnSubscribe<List<Item>> {
    override fun subscribe(e: SingleEmitter<List<Item>>) {
        val headerBodyTable = listOf(
                P.Alarm.SOUND to R.string.str_noti_setting_sound,
                P.Alarm.VIBRATE to R.string.str_noti_setting_vibrate
        )
        // preference.get() runs on every subscribe, so subscribing again re-reads the stored
        // values.
        val style = headerBodyTable.map { (preference, nameResId) ->
            Item.Body(nameResId, preference.get())
        }
        // These labels must match the when in BodyApplier, or changes to that row are never
        // written back.
        val alarm = listOf(
                P.Alarm.BOOKMARK_POST to R.string.str_alarm_interest,
                P.Alarm.POST_REPLIED to R.string.detail_reply_cnt_lable,
                P.Alarm.POST_LIKED to R.string.str_alarm_like,
                P.Alarm.ILCHON_MAKE to R.string.setting_push_request_ichon,
                P.Alarm.NEW_FOLLOWER to R.string.str_add_following,
                P.Alarm.CHAT_INVITE to R.string.str_alarm_chat_invite,
                P.Alarm.LIVE_INVITE to R.string.str_alarm_live_invite,
                P.Alarm.TODAY_HISTORY to R.string.str_today_history,
                P.Alarm.BIRTHDAY to R.string.str_alarm_connect_birth,
                P.Alarm.NEW_EVENT to R.string.str_alarm_event,
                P.Alarm.GUEST_BOOK to R.string.str_alarm_guest_book,
                P.Alarm.GUEST_BOOK_REPLY to R.string.str_alarm_guest_book_reply
        ).map { (preference, nameResId) ->
            Item.Body(nameResId, preference.get())
        }

        val data = mutableListOf<Item>()
        data.add(Item.Head(R.string.str_alarm_style))
        data.addAll(style)
        data.add(Item.Head(R.string.str_setting_notification))
        data.addAll(alarm)
        // Headers go before their sections because the adapter shows items in list order.
        e.onSuccess(data)
    }
}
