/*
 * Handles the broadcast fired when a push notification is tapped: it accepts only ACTION_VIEW
 * intents that carry a NotiInfo parcel, then branches on the notification's subcodeBitwise value.
 * Most branches first log a PushAlertClick analytics event with a per-type label and then open the
 * matching screen through NavigationUtil or an activity's own start method. Nothing is kept
 * between broadcasts; each call reads everything it needs from the intent.
 */
package com.common.gcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.ui.hompy.HompyActivity
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.ui.detail.aire.AireDetailActivity

class NotiBridge : BroadcastReceiver() {

    companion object {
        /**
         * Same string as the extra key read in onReceive, so senders can use it to attach the
         * NotiInfo.
         */
        const val KEY_INFO = "notiInfo"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (null == intent) return

        // Any other action, or none at all, ends handling silently.
        if (null == intent.action || Intent.ACTION_VIEW != intent.action) {
            return
        }

        val app = ChocoApplication.getInstance()

        // A missing extra or a parcel of another type makes the as? cast yield null, and the
        // receiver returns without logging or navigating.
        val notiInfo: NotiInfo = intent.getParcelableExtra<Parcelable>("notiInfo") as? NotiInfo
                ?: return

        // One bit per push type
        when (notiInfo.subcodeBitwise) {
            // Values are compared for exact equality, so a subcode with more than one bit set, or
            // one not listed, matches no branch and nothing happens. Notice, reply, re-reply, new
            // post, event and like pushes all open the post detail for homeId and postId.
            562949953421312L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickNotice", "")
                NavigationUtil.goToDetailTop(context, notiInfo.homeId, notiInfo.postId)
            }
            1099511627776L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickReply", "")
                NavigationUtil.goToDetailTop(context, notiInfo.homeId, notiInfo.postId)
            }
            2199023255552L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickReReply", "")
                NavigationUtil.goToDetailTop(context, notiInfo.homeId, notiInfo.postId)
            }
            35184372088832L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickNewPost", "")
                NavigationUtil.goToDetailTop(context, notiInfo.homeId, notiInfo.postId)
            }
            70368744177664L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushtClickTodayHistory", "")
                // Today-history pushes use their own navigation with the same ids.
                NavigationUtil.goToTodayHistoryFromNoti(context, notiInfo.homeId, notiInfo.postId)
            }
            17592186044416L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickBirthday", "")
                // This and the relation and invite branches below open the home screen for homeId
                // only.
                HompyActivity.startFromNoti(context, "0", notiInfo.homeId, 0)
            }
            1125899906842624L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickEvent", "")
                NavigationUtil.goToDetailTop(context, notiInfo.homeId, notiInfo.postId)
            }
            4503599627370496L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickLike", "")
                NavigationUtil.goToDetailTop(context, notiInfo.homeId, notiInfo.postId)
            }
            2251799813685248L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickFollowingRelation", "")
                HompyActivity.startFromNoti(context, "0", notiInfo.homeId, 0)
            }
            8796093022208L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickIlchonRelation", "")
                HompyActivity.startFromNoti(context, "0", notiInfo.homeId, 0)
            }
            // The only branch that opens a screen without sending an analytics event.
            281474976710656L -> {
                HompyActivity.startFromNoti(context, "0", notiInfo.homeId, 0)
            }
            4398046511104L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickIlchonRelation", "")
                // Ignores both ids and opens the news screen as a new task.
                NavigationUtil.goToNews4IlchonAsNewTask(context)
            }
            288230376151711744L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickWebUrl", notiInfo.url)
                // The pushed URL is both the analytics label and the page handed to
                // WebViewActivity.loginTryStarts.
                val url = notiInfo.url
                WebViewActivity.loginTryStarts(context, url)
            }
            // Live invites pass the post id as an Int, together with homeId, to the live screen.
            9007199254740992L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickOpenLiveInvite", "")
                //오픈라이브 나아감.
                LiveViewFActivity.startIfBroadcastStatusAByNoti(
                        context, notiInfo.postId.toInt(), true, notiInfo.homeId)
            }
            18014398509481984L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickGroupLiveInvite", "")
                HompyActivity.startFromNoti(context, "0", notiInfo.homeId, 0)
            }
            36028797018963968L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickChatInvite", "")
                HompyActivity.startFromNoti(context, "0", notiInfo.homeId, 0)
            }
            72057594037927936L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "PushClickFaceChatInvite", "")
                HompyActivity.startFromNoti(context, "0", notiInfo.homeId, 0)
            }
            // Sends PushAlertClick with empty labels; the flags include FLAG_ACTIVITY_NEW_TASK
            // because a receiver's context is not an Activity and cannot start one without it.
            144115188075855872L -> {
                app.sendAnalyticsEvent(
                        "PushAlertClick",
                        "", "")
                AireDetailActivity.start(
                        context, notiInfo.postId,
                        "VODE",
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    }
}
