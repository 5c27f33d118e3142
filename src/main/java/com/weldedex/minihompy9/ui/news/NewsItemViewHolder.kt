/*
 * Turns each news feed entry into a list row: it picks the icon, type label, body text, date or
 * highlight text and the click behaviour for each kind of entry, then fills the row's views.
 * Binding has two stages: onDataBind maps the entry to a BindData value in buildBindData, and
 * bindItem writes that value into the views and connects the thumbnail, row and accept/decline
 * button clicks to the value's Action. Every Action opens the sender's hompy on a thumbnail tap
 * and reports an analytics event before opening its target on a row tap. The ilchon request action
 * is the exception: it sends an accept or decline and, on success, asks the Callback to remove the
 * row.
 */
package com.weldedex.minihompy9.ui.news

import android.content.Intent
import android.support.annotation.DrawableRes
import android.support.constraint.Group
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.ui.address.controller.FriendsManager
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFActivity
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.app.C
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.asHtml
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.detail.DetailAireActivity
import com.weldedex.minihompy9.ui.detail.DetailPostActivity
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.jakewharton.rxbinding2.view.clicks
import timber.log.Timber
import java.util.Date

/**
 * The private constructor takes an already inflated row view; outside code uses the secondary
 * constructor, which inflates it. The callback is used only by the ilchon response action, to
 * remove a row after the server accepts the answer.
 */
internal class NewsItemViewHolder private constructor(
        itemView: View, private val callback: Callback

) : BaseRecyclerViewHolder(itemView) {

    /**
     * Application instance, used only to send the analytics event that each row tap reports.
     */
    private val app: ChocoApplication = ChocoApplication.getInstance()
    /**
     * Every row tap reports under this one event name; the per-kind tracking code passed to each
     * Action tells the kinds apart.
     */
    private val trackingEventName = "PushNewsClickTracking"

    /**
     * Inflates R.layout.news_item for the parent; the false argument is passed so the view is not
     * attached to the parent at inflation.
     */
    constructor(parent: ViewGroup, callback: Callback)
            : this(parent.inflate(R.layout.news_item, false), callback)

    /**
     * Any value that is not a news Data entry is ignored, and the row keeps whatever it showed
     * before.
     */
    override fun onDataBind(data: Any?) {
        if (data !is NewsAdapter.Item.Data) return

        val bindData = buildBindData(data)
        bindItem(bindData)
    }

    /**
     * Clears the thumbnail when the holder is recycled, so a reused row does not briefly show the
     * previous sender's image.
     */
    override fun onRecycle() {
        itemView.findViewById<BaseImageView>(R.id.news_item_thumb).clear()
    }

    /**
     * Each entry kind maps to its own icon, type string and body string, with the entry's subject,
     * post title or month/day formatted into the body. Only Birthday sets highlight, and it shows
     * "month.day" instead of the full date, for example month 3 and day 7 give "3.7". Only
     * IlchonMake sets enableBtn, and its action carries no tracking code. Some kinds share a
     * tracking code: PostReply and PostSecretReply both report "PushClickReply", and both
     * reply-to-reply kinds report "PushClickReReply".
     */
    private fun buildBindData(data: NewsAdapter.Item.Data): BindData = when (data) {
        is NewsAdapter.Item.Data.NewPost ->
            BindData(data.thumb, R.drawable.news_item_type_01,
                    context.getString(R.string.news_item_type_new_post),
                    context.getString(R.string.news_item_body_new_post, data.subject),
                    formatDate(data.date), false, false, PostClickAction(
                    data.senderTid, data.contentType, data.contentNo,
                    data.homeId, data.postId,
                    "PushClickNewPost"))

        is NewsAdapter.Item.Data.PostLike ->
            BindData(data.thumb, R.drawable.news_item_type_02,
                    context.getString(R.string.news_item_type_post_like),
                    context.getString(R.string.news_item_body_post_like, data.subject, data.postTitle),
                    formatDate(data.date), false, false, PostClickAction(
                    data.senderTid, data.contentType, data.contentNo,
                    data.homeId, data.postId,
                    "PushClickLike"))

        is NewsAdapter.Item.Data.PostReply ->
            BindData(data.thumb, R.drawable.news_item_type_03,
                    context.getString(R.string.news_item_type_post_reply),
                    context.getString(R.string.news_item_body_post_reply, data.subject, data.postTitle),
                    formatDate(data.date), false, false, PostClickAction(
                    data.senderTid, data.contentType, data.contentNo,
                    data.homeId, data.postId,
                    "PushClickReply"))

        is NewsAdapter.Item.Data.PostSecretReply ->
            BindData(data.thumb, R.drawable.news_item_type_04,
                    context.getString(R.string.news_item_type_post_secret_reply),
                    context.getString(R.string.news_item_body_post_secret_reply, data.subject, data.postTitle),
                    formatDate(data.date), false, false, PostClickAction(
                    data.senderTid, data.contentType, data.contentNo,
                    data.homeId, data.postId,
                    "PushClickReply"))

        is NewsAdapter.Item.Data.ReplyReply ->
            BindData(data.thumb, R.drawable.news_item_type_05,
                    context.getString(R.string.news_item_type_reply_reply),
                    context.getString(R.string.news_item_body_reply_reply, data.subject, data.postTitle),
                    formatDate(data.date), false, false, PostClickAction(
                    data.senderTid, data.contentType, data.contentNo,
                    data.homeId, data.postId,
                    "PushClickReReply"))

        is NewsAdapter.Item.Data.ReplySecretReply ->
            BindData(data.thumb, R.drawable.news_item_type_06,
                    context.getString(R.string.news_item_type_reply_secret_reply),
                    context.getString(R.string.news_item_body_reply_secret_reply, data.subject, data.postTitle),
                    formatDate(data.date), false, false, PostClickAction(
                    data.senderTid, data.contentType, data.contentNo,
                    data.homeId, data.postId,
                    "PushClickReReply"))

        is NewsAdapter.Item.Data.TodayHistory ->
            BindData(data.thumb, R.drawable.news_item_type_07,
                    context.getString(R.string.news_item_type_today_history),
                    context.getString(R.string.news_item_body_today_history, data.month, data.day),
                    formatDate(data.date), false, false, TodayHistoryClickAction(
                    data.senderTid, data.userTid, data.month, data.day,
                    "PushtClickTodayHistory"))

        is NewsAdapter.Item.Data.OpenLive ->
            BindData(data.thumb, R.drawable.news_item_type_08,
                    context.getString(R.string.news_item_type_open_live),
                    context.getString(R.string.news_item_body_open_live, data.subject),
                    formatDate(data.date), false, false, LiveClickAction(
                    data.senderTid, data.broadcastNo,
                    "PushClickOpenLiveInvite"))

        is NewsAdapter.Item.Data.PrivateLive ->
            BindData(data.thumb, R.drawable.news_item_type_09,
                    context.getString(R.string.news_item_type_private_live),
                    context.getString(R.string.news_item_body_private_live, data.subject),
                    formatDate(data.date), false, false, LiveClickAction(
                    data.senderTid, data.broadcastNo,
                    "PushClickLichonLiveInvite"))

        is NewsAdapter.Item.Data.GroupLive ->
            BindData(data.thumb, R.drawable.news_item_type_10,
                    context.getString(R.string.news_item_type_group_live),
                    context.getString(R.string.news_item_body_group_live, data.subject),
                    formatDate(data.date), false, false, LiveClickAction(
                    data.senderTid, data.broadcastNo,
                    "PushClickGroupLiveInvite"))

        is NewsAdapter.Item.Data.ChatInvite ->
            BindData(data.thumb, R.drawable.news_item_type_11,
                    context.getString(R.string.news_item_type_chat_invite),
                    context.getString(R.string.news_item_body_chat_invite, data.subject),
                    formatDate(data.date), false, false, ChatInviteClickAction(
                    data.senderTid, data.roomNo,
                    "PushClickChatInvite"))

        is NewsAdapter.Item.Data.FaceChatInvite ->
            BindData(data.thumb, R.drawable.news_item_type_12,
                    context.getString(R.string.news_item_type_face_chat_invite),
                    context.getString(R.string.news_item_body_face_chat_invite, data.subject),
                    formatDate(data.date), false, false, ChatInviteClickAction(
                    data.senderTid, data.roomNo,
                    "PushClickFaceChatInvite"))

        is NewsAdapter.Item.Data.Birthday ->
            BindData(data.thumb, R.drawable.news_item_type_13,
                    context.getString(R.string.news_item_type_birthday),
                    context.getString(R.string.news_item_body_birthday, data.subject),
                    "${data.month}.${data.day}", true, false, HompyClickAction(
                    data.senderTid, data.homeId,
                    "PushClickBirthday"))

        is NewsAdapter.Item.Data.IlchonMake ->
            BindData(data.thumb, R.drawable.news_item_type_14,
                    context.getString(R.string.news_item_type_ilchon_made),
                    context.getString(R.string.news_item_body_ilchon_made, data.subject),
                    formatDate(data.date), false, true, IlchonRespondAction(
                    data.senderTid, data.id, data.homeId, data.userTid))

        is NewsAdapter.Item.Data.IlchonMade ->
            BindData(data.thumb, R.drawable.news_item_type_15,
                    context.getString(R.string.news_item_type_ilchon_make),
                    context.getString(R.string.news_item_body_ilchon_make, data.subject),
                    formatDate(data.date), false, false, HompyClickAction(
                    data.senderTid, data.homeId,
                    "PushClickIlchonRelation"))

        is NewsAdapter.Item.Data.NewFollower ->
            BindData(data.thumb, R.drawable.news_item_type_16,
                    context.getString(R.string.news_item_type_new_follower),
                    context.getString(R.string.news_item_body_new_follower, data.subject),
                    formatDate(data.date), false, false, HompyClickAction(
                    data.senderTid, data.homeId,
                    "PushClickFollowingRelation"))

        is NewsAdapter.Item.Data.GuestBook ->
            BindData(data.thumb, R.drawable.news_item_type_17,
                    context.getString(R.string.news_item_type_guestbook),
                    context.getString(R.string.news_item_body_guestbook, data.subject),
                    formatDate(data.date), false, false, HompyClickAction(
                    data.senderTid, data.homeId,
                    "PushClickGuestBook"))

        is NewsAdapter.Item.Data.GuestBookReply ->
            BindData(data.thumb, R.drawable.news_item_type_18,
                    context.getString(R.string.news_item_type_guestbook_reply),
                    context.getString(R.string.news_item_body_guestbook_reply, data.subject),
                    formatDate(data.date), false, false, HompyClickAction(
                    data.senderTid, data.homeId,
                    "PushClickGuestBookReply"))

    }

    /**
     * The time is treated as milliseconds since the epoch, the unit java.util.Date takes, and is
     * formatted with the app's full date pattern.
     */
    private fun formatDate(time: Long): String {
        return C.UX.DATE_FORMAT_FULL.format(Date(time))
    }

    /**
     * Each view is looked up and set on every bind. Every click stream is throttled and forwards
     * to the BindData's Action, so what a tap does depends only on the Action chosen in
     * buildBindData.
     */
    private fun bindItem(bindData: BindData) {
        // thumbnail
        val thumb = itemView.findViewById<BaseImageView>(R.id.news_item_thumb)
        // The thumb URL may be null; profile_111_no_img is passed alongside it as the profile
        // placeholder image.
        thumb.loadProfileImage(bindData.thumb, R.drawable.profile_111_no_img)
        // A thumbnail tap calls onThumb, which for every action opens the sender's hompy.
        thumb.clicks().bindThrottling().subscribe { bindData.action.onThumb() }

        // icon
        itemView.findViewById<BaseImageView>(R.id.news_item_icon)
                .setImageResource(bindData.icon)

        // type
        itemView.findViewById<AppCompatTextView>(R.id.news_item_type)
                .text = bindData.type.asHtml()

        // body
        itemView.findViewById<AppCompatTextView>(R.id.news_item_body)
                .text = bindData.body.asHtml()

        // date
        val dateVisible: Boolean = !bindData.highlight
        // The date group and the highlight group are driven by the same flag, so exactly one of
        // them is visible. Both display bindData.date: the formatted time normally, and the
        // "month.day" text for Birthday.
        itemView.findViewById<Group>(R.id.news_item_date_group)
                .visibility = when (dateVisible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
        // Text is written only into the visible date view; the hidden one is left unchanged.
        if (dateVisible) {
            itemView.findViewById<AppCompatTextView>(R.id.news_item_date)
                    .text = bindData.date
        }

        // highlight
        val highlightVisible: Boolean = bindData.highlight
        // Shown only for highlighted entries, which are Birthday rows. Their date text, such as
        // "3.7", goes into the highlight label in place of the normal date line.
        itemView.findViewById<Group>(R.id.news_item_highlight_group)
                .visibility = when (highlightVisible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
        if (highlightVisible) {
            itemView.findViewById<AppCompatTextView>(R.id.news_item_highlight_text)
                    .text = bindData.date
        }

        // body clicks
        itemView.clicks().bindThrottling().subscribe { bindData.action.onBody() }

        // ilchon buttons
        val btnVisible: Boolean = bindData.enableBtn
        // The accept/decline buttons are shown only when enableBtn is true, which buildBindData
        // sets only for IlchonMake entries.
        itemView.findViewById<Group>(R.id.news_item_ilchon_btn_group).visibility =
                if (btnVisible) View.VISIBLE else View.GONE
        if (btnVisible) {
            // Accept sends true to onIlchonRespond. Only IlchonRespondAction overrides that
            // method, so for every other action the call does nothing.
            itemView.findViewById<AppCompatTextView>(R.id.news_item_accept_btn)
                    .clicks()
                    .bindThrottling()
                    .subscribe { bindData.action.onIlchonRespond(true) }
            // Decline sends false, sharing the same response path as accept.
            itemView.findViewById<AppCompatTextView>(R.id.news_item_decline_btn)
                    .clicks()
                    .bindThrottling()
                    .subscribe { bindData.action.onIlchonRespond(false) }
        }
    }



    // ==========================================================================================
    // BindData
    // ==========================================================================================

    data class BindData(
            val thumb: String?,
            @DrawableRes val icon: Int,
            val type: String,
            val body: String,
            val date: String,
            val highlight: Boolean,
            val enableBtn: Boolean,
            val action: Action

    ) {

        /**
         * Click handlers for one row. SenderAction supplies the thumbnail behaviour and no-op
         * defaults, and each subclass overrides only the taps it handles.
         */
        interface Action {

            /**
             * Called on a throttled thumbnail tap.
             */
            fun onThumb()

            /**
             * Called on a throttled tap anywhere on the row.
             */
            fun onBody()

            /**
             * Called from the accept (true) or decline (false) button; those buttons are visible
             * only for ilchon request rows.
             */
            fun onIlchonRespond(agree: Boolean)

        }

    }


    // ==========================================================================================
    // Actions
    // ==========================================================================================

    private open inner class SenderAction(private val senderTid: String?)
        : BindData.Action {

        /**
         * Every action inherits this: a thumbnail tap opens the hompy of the sender, using the
         * senderTid that SenderAction was constructed with.
         */
        override fun onThumb() {
            HompyActivityKT.start(context, senderTid)
        }

        /**
         * No-op by default; IlchonRespondAction does not override it, so tapping an ilchon request
         * row does nothing except through its buttons and thumbnail.
         */
        override fun onBody() {
            // override
        }

        /**
         * No-op by default; only IlchonRespondAction overrides it.
         */
        override fun onIlchonRespond(agree: Boolean) {
            // override
        }

    }

    /**
     * Row tap action for post, like and reply entries. It holds both a hompy post address
     * (postHomeId, postId) and a content address (contentNo, contentType), and contentType decides
     * which of the two is used.
     */
    private inner class PostClickAction(senderTid: String?,
                                        private val contentType: String?,
                                        private val contentNo: String?,
                                        private val postHomeId: String?,
                                        private val postId: String?,
                                        private val trackingCode: String?)
        : SenderAction(senderTid) {

        /**
         * Reports first, then opens the target. A null or empty contentType opens the hompy post
         * by postHomeId and postId. Any other value opens the content detail screen with contentNo
         * and contentType, using FLAG_ACTIVITY_SINGLE_TOP.
         */
        override fun onBody() {
            // report
            if (trackingCode != null) {
                // Reported with the shared event name, this kind's tracking code and an empty
                // third argument; a null tracking code skips the report.
                app.sendAnalyticsEvent(trackingEventName, trackingCode, "")
            }
            // open
            when (contentType.isNullOrEmpty()) {
            // Hompy(Post)
                true -> DetailPostActivity.start(context, postHomeId, postId)

            // Aire
                else -> DetailAireActivity.start(context,
                        contentNo, contentType, Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }

    }

    /**
     * Row tap action for birthday, ilchon made, follower and guestbook entries. The row tap opens
     * the hompy of homeId, while the thumbnail tap opens the sender's hompy.
     */
    private inner class HompyClickAction(senderTid: String?,
                                         private val homeId: String?,
                                         private val trackingCode: String?)
        : SenderAction(senderTid) {

        /**
         * Reports the tracking code when one is present, then opens the homeId hompy.
         */
        override fun onBody() {
            // report
            if (trackingCode != null) {
                app.sendAnalyticsEvent(trackingEventName, trackingCode, "")
            }
            // open
            HompyActivityKT.start(context, homeId)
        }

    }

    /**
     * Row tap action for the open, private and group live invitations; the three kinds differ only
     * by tracking code.
     */
    private inner class LiveClickAction(senderTid: String?,
                                        private val broadcastNo: String?,
                                        private val trackingCode: String?)
        : SenderAction(senderTid) {

        /**
         * broadcastNo is parsed as an Int. A null or non-numeric value becomes -1, so "12" gives
         * 12 and "12a" gives -1. The false argument is passed through unchanged to the live screen
         * start call.
         */
        override fun onBody() {
            // report
            if (trackingCode != null) {
                app.sendAnalyticsEvent(trackingEventName, trackingCode, "")
            }
            // open
            LiveViewFActivity.startIfBroadcastStatusAByNews(context,
                    broadcastNo?.toIntOrNull() ?: -1, false)
        }

    }

    /**
     * Row tap action for "today in history" entries. It keeps the month and day so the history
     * screen can be opened for that date of userTid.
     */
    private inner class TodayHistoryClickAction(senderTid: String?,
                                                private val userTid: String?,
                                                private val month: Int,
                                                private val day: Int,
                                                private val trackingCode: String?)
        : SenderAction(senderTid) {

        /**
         * Reports, then opens the history screen with the date as a four-character "MMDD" string.
         */
        override fun onBody() {
            // report
            if (trackingCode != null) {
                app.sendAnalyticsEvent(trackingEventName, trackingCode, "")
            }
            // open
            val monthAndDay = "${month.twoDigits()}${day.twoDigits()}"
            // Month 3 and day 7 become "0307", and month 12 and day 25 become "1225".
            NavigationUtil.goToTodayHistory(context, userTid, monthAndDay)

        }

        /**
         * Pads to at least two digits with leading zeros: 7 gives "07", and 12 stays "12". Values
         * of 100 or more keep all their digits, which would lengthen the MMDD string.
         */
        private fun Int.twoDigits(): String = "%02d".format(this)

    }

    /**
     * Row tap action for chat and face chat invitations. It looks up the room by number before
     * opening the chat room screen.
     */
    private inner class ChatInviteClickAction(senderTid: String?,
                                              private val roomNo: String?,
                                              private val trackingCode: String?)
        : SenderAction(senderTid) {

        /**
         * Reports the tracking code, then resolves the room asynchronously; errors at any stage
         * are only logged, and nothing opens.
         */
        override fun onBody() {
            // report
            if (trackingCode != null) {
                app.sendAnalyticsEvent(trackingEventName, trackingCode, "")
            }
            // open
            Timber.w("onBody(): roomInfoSelects, roomNo=$roomNo")
            // roomNo is parsed as an Int, and a null or non-numeric value becomes 0. The lookup's
            // result decides the next step.
            bind(LegacyApi.roomInfoSelects(context, roomNo?.toIntOrNull() ?: 0))
                    .subscribe({
                        Timber.d("onBody(): roomInfoSelects, onSuccess, $it")
                        // A positive roomNo in the result is treated as a known room, and the chat
                        // opens directly.
                        if (it.roomNo > 0) {
                            ChatRoomFActivity.startByNotification(context, it)

                        } else {
                            // Otherwise the room list is loaded first, and only after that
                            // completes is the same room number looked up again (andThen runs the
                            // second call after the first finishes). Whatever that second lookup
                            // returns is opened, without checking roomNo again.
                            bind(LegacyApi.roomListFirstLoads(context)
                                    .andThen(LegacyApi.roomInfoSelects(context,
                                            roomNo?.toIntOrNull() ?: 0)))
                                    .subscribe({
                                Timber.w("onBody(): roomListFirstLoads, onSuccess")
                                ChatRoomFActivity.startByNotification(context, it)

                            }, { Timber.w(it) })
                        }

                    }, { Timber.w(it) })
        }

    }

    /**
     * Action for incoming ilchon requests. It has no row tap or tracking code and handles only the
     * accept/decline buttons. itemId identifies the row for removal.
     */
    private inner class IlchonRespondAction(senderTid: String?,
                                            private val itemId: Long,
                                            private val homeId: String?,
                                            private val userTid: String?)
        : SenderAction(senderTid) {

        /**
         * Sends the accept or decline for homeId and userTid. Both must be non-null, otherwise the
         * call only logs and returns (the log call's Unit result is the return value).
         */
        override fun onIlchonRespond(agree: Boolean) {
            if (homeId == null) {
                return Timber.w("onIlchonRespond(): Skipped, homeId==null")
            }
            if (userTid == null) {
                return Timber.w("onIlchonRespond(): Skipped, userTid==null")
            }
            Timber.v("onIlchonRespond()")
            // On success it shows the accept or reject toast, syncs the friend list, and asks the
            // callback to remove this entry by itemId. On failure it only logs, and the row and
            // its buttons stay in place.
            bind(LegacyApi.ilchonResponds(context, homeId, userTid, agree))
                    .subscribe({
                        Timber.d("onIlchonRespond(): onSuccess")
                        // toast
                        ToastManager.showToast(context,
                                if (agree) R.string.str_accept_ilchon
                                else R.string.str_reject_ilchon)
                        // refresh
                        FriendsManager.syncFriends()
                        // remove
                        callback.remove(itemId)

                    }, { Timber.w(it) })
        }

    }


    // ==========================================================================================
    // Interface
    // ==========================================================================================

    interface Callback {

        /**
         * Called with the entry's id after an ilchon response succeeds, so the owner can drop that
         * row from the list.
         */
        fun remove(id: Long)

    }

}
