/*
 * Builds and drives the list for one Aire detail screen: a body section (title visual, text and
 * video or avatar), a reaction section, and a reply section with a reply-count header and a
 * loading footer. applyDetail must run first. It clears everything, fills the sections from an
 * AireDetailModel and stores a DetailState, and until that state exists appendDetail and
 * appendReply do nothing. Paging runs as a loop: a downward scroll near the end calls
 * requestMoreReply, the host answers with appendDetail, and a -1 signal from the reply section
 * then decides whether to show the footer again or to allow locally posted replies. View holders
 * reach the host through the Content callback, which also keeps the shared reply count in step.
 */
package com.weldedex.minihompy9.ui.detail.aire

import android.content.Intent
import android.support.annotation.StringRes
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList
import com.allerio.apps.popcorn.model.reply.PostContent
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.section.SectionContent
import com.weldedex.minihompy9.common.section.SectionVisual
import com.weldedex.minihompy9.common.util.firstNotBlank
import com.weldedex.minihompy9.common.util.toIntOr
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.ExtraLinearLayoutManager
import com.weldedex.minihompy9.ui.common.LoadingViewHolder
import com.weldedex.minihompy9.ui.detail.aire.vh.DetailAireDescriptionViewHolder
import com.weldedex.minihompy9.ui.detail.aire.vh.DetailAireReactionViewHolder
import com.weldedex.minihompy9.ui.detail.aire.vh.DetailAireReplyViewHolder
import com.weldedex.minihompy9.ui.detail.aire.vh.DetailAireVideoViewHolder
import com.weldedex.minihompy9.ui.detail.aire.vm.AireAppendModel
import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem
import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailModel
import com.weldedex.minihompy9.ui.detail.aire.vm.AireFolderModel
import com.weldedex.minihompy9.ui.detail.aire.vm.AireTempReplyModel
import com.weldedex.minihompy9.ui.detail.common.DetailLikeAdapter
import com.weldedex.minihompy9.ui.detail.common.vh.DetailAvatarViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailReplyHeadViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailTextViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailTitleViewHolder
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import io.reactivex.Single

/**
 * Positions, counts, ids and bound data are all read from content, so changes go through the
 * sections and requestUpdate rather than through direct adapter notifications.
 */
class AireDetailAdapter(
    private val callback: Callback
) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {

    /**
     * Implemented by the host screen; the adapter calls it directly for paging and reply counts,
     * and through Content for the view holders.
     */
    interface Callback {
        val fragmentManager: FragmentManager

        fun sendAnalytics(action: String)
        fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean>
        fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent>

        fun onLikeStateUpdate(isLiked: Boolean, likeCount: Int)
        fun onReplyCountUpdate(replyCount: Int)
        fun requestMoreReply()
    }

    /**
     * Handed to the view holders that need host access; Content implements it by forwarding to
     * Callback and by reading folder from the current detail state.
     */
    interface ContentCallback {
        val fragmentManager: FragmentManager

        val folder: AireFolderModel?

        val bodyUrlAdapter: ContentView.UrlAdapter
        val replyUrlAdapter: ContentView.UrlAdapter

        fun sendAnalytics(action: String)
        fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean>
        fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent>

        fun updateLikeState(isLiked: Boolean, likeCount: Int)
        fun afterRemoveReply(data: AireDetailItem.AireReply)
    }

    /**
     * The ordinal of each entry is the view type id: getItemViewType returns it,
     * onCreateViewHolder indexes Type.values() with it and the recycled pool limits are keyed by
     * it.
     */
    private enum class Type {
        TITLE,
        TEXT,
        AIRE_VIDEO,
        AVATAR,
        DESCRIPTION,
        REACTION,
        REPLY_HEAD,
        REPLY,
        LOAD
    }

    companion object {
        /**
         * Lives in the companion, so every adapter instance shares it and ids keep rising across
         * adapters and across clearAll.
         */
        private var incrementalId: Long = 0

        /**
         * Post-increment: each read returns the current counter and then advances it, so
         * successive items get successive ids.
         */
        private val nextId: Long
            get() = incrementalId++
    }

    /**
     * Assigned only in onAttachedToRecyclerView; the ranged handler scrolls through it, so a
     * scroll signal before attachment would hit the uninitialized property.
     */
    internal lateinit var layoutManager: LinearLayoutManager
    /**
     * Null until applyDetail finishes and again after clearAll; while null, appendDetail and
     * appendReply return at once and the reply header is omitted.
     */
    internal var detailSet: DetailState? = null
    /**
     * Becomes true only when a -1 signal finds every reply already in the section; until then
     * appendReplyData counts a new reply but does not insert it, so a local reply is not appended
     * ahead of pages still to load.
     */
    internal var allowNewReply: Boolean = false

    internal var title: String? = null
    internal var description: AireDetailItem.AireDescription? = null

    /**
     * Footer of the reply section: null hides it, Load(false) shows an idle footer that the scroll
     * listener may trigger, and Load(true) marks a request in flight and blocks further triggers.
     */
    private var loadItem: AireDetailItem.Load? = null

    private val contentCallback = Content()
    private val avatarCallback = Avatar()

    private inner class Content : ContentCallback {
        override val fragmentManager: FragmentManager get() = callback.fragmentManager

        // Read on each access, so view holders see the folder of whatever detail is current, or
        // null before applyDetail.
        override val folder: AireFolderModel?
            get() = detailSet?.model?.folder

        override val bodyUrlAdapter: ContentView.UrlAdapter = AireDetailAdapterBodyThumbnailUrlClosure()

        override val replyUrlAdapter: ContentView.UrlAdapter = AireDetailAdapterReplyThumbnailUrlClosure()

        override fun sendAnalytics(action: String) {
            callback.sendAnalytics(action)
        }

        override fun permissionRequests(function: Int, vararg permissions: String): Single<Boolean> {
            return callback.permissionRequests(function, *permissions)
        }

        override fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent> {
            return callback.resultRequests(intent, requestCode)
        }

        override fun updateLikeState(isLiked: Boolean, likeCount: Int) {
            callback.onLikeStateUpdate(isLiked, likeCount)
        }

        override fun afterRemoveReply(data: AireDetailItem.AireReply) {
            // Drops every reply the closure matches for the removed item, then lowers the shared
            // count and reports it; when no detail is set, only the removal happens.
            replySection.removeAll(AireDetailAdapterAfterRemoveReplyMatchesIdClosure(data))
            detailSet?.let {
                it.replyCount -= 1
                callback.onReplyCountUpdate(it.replyCount)
            }
        }
    }

    private inner class Avatar : DetailAvatarViewHolder.Callback {
        /**
         * Avatar holders reuse the same url adapter instance as the body content.
         */
        override val urlAdapter: ContentView.UrlAdapter = contentCallback.bodyUrlAdapter
    }

    /**
     * Mutable partner of the model: replyCount starts at model.replyCount and is then changed
     * locally by posted and removed replies, feeding both the header and the paging check.
     */
    internal class DetailState(val model: AireDetailModel) {
        var replyCount: Int = model.replyCount
    }

    /**
     * Items are matched by id when old and new lists are compared; because rebuilt items take
     * fresh ids from nextId, a rebuilt item counts as a different item.
     */
    private val content = bind(object : SectionContent<AireDetailItem>(this@AireDetailAdapter) {
        override fun areItemsTheSame(oldItem: AireDetailItem, newItem: AireDetailItem): Boolean {
            return oldItem.id == newItem.id
        }
    })

    private val titleSection = content.makeSection<AireDetailItem>().apply {
        // nextId is read once here, when the adapter is created, so the title visual keeps one id
        // for the adapter's lifetime.
        visual(AireDetailAdapterTitleVisualClosure(nextId, this@AireDetailAdapter))
    }
    private val reactionSection = content.makeSection<AireDetailItem.AireReaction>()

    private val replySection = content.makeSection<AireDetailItem.AireReply>().apply {
        // The head is a ReplyHead with the current local count whenever a detail is set, and the
        // foot is whatever loadItem holds when the visual is built.
        visual {
            SectionVisual<AireDetailItem>(
                    detailSet?.let { AireDetailItem.ReplyHead(it.replyCount) },
                    null,
                    loadItem
            )
        }
        // Receives the reply section's position range, its visual and the value passed to signal:
        // null means no signal, -1 means a page was applied, and any other value is an item id to
        // scroll to.
        ranged { range, visual, newId ->
            when (newId) {
                // -1 is signalled after replies were loaded
                -1L -> {
                    val replyCount = detailSet?.replyCount ?: 0
                    // Counts only reply rows by taking head and foot out of the range. Example:
                    // range 4..15 with a head and no foot gives 12 - 1 = 11; with replyCount 20 an
                    // idle footer is shown, and with replyCount 11 new replies are allowed
                    // instead.
                    val visibleCount = range.last - range.first + 1 - (if (visual.head != null) 1 else 0) - (if (visual.foot != null) 1 else 0)

                    if (visibleCount < replyCount) {
                        // Setting loadItem alone changes nothing on screen; requestUpdate makes
                        // the visual re-read it so the footer appears.
                        loadItem = AireDetailItem.Load(false)
                        content.requestUpdate()
                    } else {
                        allowNewReply = true
                    }
                }
                null -> {}
                else -> {
                    val newReplyIndex = indexOfFirst { it.id == newId }
                    if (newReplyIndex >= 0) {
                        // The +1 skips the head row; appendReply only runs once detailSet is set,
                        // so the head is present when this branch is reached from there.
                        layoutManager.scrollToPosition(range.first + newReplyIndex + 1)
                    }
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)

        view.isDrawingCacheEnabled = true
        // The manager is also kept in the field so the ranged handler can scroll without casting
        // view.layoutManager.
        val layoutManager = ExtraLinearLayoutManager(view.context).apply { extra = 1f }
        this.layoutManager = layoutManager
        view.layoutManager = layoutManager

        // Types other than REPLY keep one spare holder each, while reply rows repeat and keep up
        // to 15.
        val viewPool = view.recycledViewPool
        viewPool.setMaxRecycledViews(Type.TITLE.ordinal, 1)
        viewPool.setMaxRecycledViews(Type.TEXT.ordinal, 1)
        viewPool.setMaxRecycledViews(Type.AIRE_VIDEO.ordinal, 1)
        viewPool.setMaxRecycledViews(Type.AVATAR.ordinal, 1)
        viewPool.setMaxRecycledViews(Type.DESCRIPTION.ordinal, 1)
        viewPool.setMaxRecycledViews(Type.REACTION.ordinal, 1)
        viewPool.setMaxRecycledViews(Type.REPLY_HEAD.ordinal, 1)
        viewPool.setMaxRecycledViews(Type.LOAD.ordinal, 1)
        viewPool.setMaxRecycledViews(Type.REPLY.ordinal, 15)

        // Only downward scrolls (dy > 0) with an idle footer are considered, so a hidden footer or
        // an in-flight Load(true) never fires another request.
        RxRecyclerView.scrollEvents(view).subscribe {
            val loadItem = loadItem
            if (loadItem != null && !loadItem.isLoading && it.dy() > 0) {
                val lastVisibleItemPosition = view.layoutManager.let {
                    when (it) {
                        is LinearLayoutManager -> it.findLastVisibleItemPosition()
                        else -> RecyclerView.NO_POSITION
                    }
                }

                // The threshold is the third position from the end. Example: content.size 30 gives
                // 27, so the request fires once position 27, 28 or 29 is the last one visible.
                val lastVisibleItem = content.size - 2 - 1
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition >= lastVisibleItem) {
                    // The footer switches to loading before the host is asked, so scroll events
                    // arriving meanwhile see isLoading and stop; applyReplyData later resets
                    // loadItem to null.
                    this@AireDetailAdapter.loadItem = AireDetailItem.Load(true)
                    content.requestUpdate()

                    callback.requestMoreReply()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each item class maps to one Type, whose ordinal is returned.
        return content[position].let {
            when (it) {
                is AireDetailItem.Title -> Type.TITLE
                is AireDetailItem.Text -> Type.TEXT
                is AireDetailItem.AireVideo -> Type.AIRE_VIDEO
                is AireDetailItem.Avatar -> Type.AVATAR
                is AireDetailItem.AireDescription -> Type.DESCRIPTION
                is AireDetailItem.AireReaction -> Type.REACTION
                is AireDetailItem.ReplyHead -> Type.REPLY_HEAD
                is AireDetailItem.AireReply -> Type.REPLY
                is AireDetailItem.Load -> Type.LOAD
            }.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // Reverses getItemViewType by ordinal; holders needing host access get contentCallback,
        // and avatar holders get avatarCallback.
        return Type.values()[viewType].let {
            when (it) {
                Type.TITLE -> DetailTitleViewHolder(parent)
                Type.TEXT -> DetailTextViewHolder(parent)
                Type.AIRE_VIDEO -> DetailAireVideoViewHolder(parent, contentCallback)
                Type.AVATAR -> DetailAvatarViewHolder(parent, avatarCallback)
                Type.DESCRIPTION -> DetailAireDescriptionViewHolder(parent, contentCallback)
                Type.REACTION -> DetailAireReactionViewHolder(parent, contentCallback)
                Type.REPLY_HEAD -> DetailReplyHeadViewHolder(parent)
                Type.REPLY -> DetailAireReplyViewHolder(parent, contentCallback)
                Type.LOAD -> LoadingViewHolder(parent)
            }
        }
    }

    override fun getItemCount(): Int {
        return content.size
    }

    override fun getItemId(position: Int): Long {
        return content[position].id
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        holder.bindData(content[position])
    }

    fun applyDetail(model: AireDetailModel) {
        // Clearing first drops the previous detail, its replies and flags, so a new model is never
        // merged with the old one.
        clearAll()

        val newState = applyDetailModel(model)
        model.append?.let {
            // Initial replies go in with initial = true, which adds them without the replyId
            // dedupe.
            applyReplyData(it, newState, true)
        }
        // The state is stored only after the body, reaction and initial replies are in their
        // sections.
        detailSet = newState
    }

    fun appendDetail(model: AireAppendModel) {
        val newState = detailSet ?: return
        applyReplyData(model, newState, false)
    }

    fun appendReply(model: AireTempReplyModel) {
        val newState = detailSet ?: return
        appendReplyData(model, newState)
    }

    /**
     * Resets every field and empties the three sections, each in its own atomic block, then asks
     * for one update; with detailSet null the reply head disappears too.
     */
    fun clearAll() {
        detailSet = null
        title = null
        description = null

        titleSection.atomic { clear() }

        reactionSection.atomic { clear() }

        loadItem = null
        allowNewReply = false
        replySection.atomic { clear() }

        content.requestUpdate()
    }

    private fun applyDetailModel(model: AireDetailModel): DetailState {
        title = model.detail.contentTitle
        description = buildDescription(model)

        // Both sections are filled through closures over freshly built items, so each call assigns
        // new ids.
        titleSection.atomic(AireDetailAdapterApplyDetailModelClosure(buildContentItems(model)))

        reactionSection.atomic(AireDetailAdapterApplyDetailModelReplaceReactionClosure(buildReaction(model)))

        return DetailState(model)
    }

    private fun applyReplyData(model: AireAppendModel, state: DetailState, initial: Boolean) {
        // Each pair holds the reply id first and the reply data second; buildReply takes them in
        // swapped order.
        val newReplies = model.replies.map { (t, u) -> buildReply(u, t, state.model) }
        // The footer is hidden before the -1 signal, and the signal's handler then decides from
        // the new count whether to show an idle footer again.
        loadItem = null
        if (initial) {
            replySection.addAll(newReplies)
            replySection.signal { -1L }
        } else {
            for (reply in newReplies) {
                // Dedupes by replyId: a reply already present, such as a local one or one from an
                // overlapping page, is replaced in place, and others are appended. Example:
                // section [7, 8] and page [8, 9] give [7, 8', 9].
                val replaceIndex = replySection.indexOfFirst { it.replyId == reply.replyId }
                if (replaceIndex >= 0) {
                    replySection[replaceIndex] = reply
                } else {
                    replySection.add(reply)
                }
            }
            replySection.signal { -1L }
        }
    }

    private fun appendReplyData(model: AireTempReplyModel, state: DetailState) {
        // The count rises and is reported even when the reply is not inserted below, so the header
        // and the host still include it.
        state.replyCount += 1
        callback.onReplyCountUpdate(state.replyCount)

        if (!allowNewReply) {
            return
        }

        val tempReply = buildTempReply(model, state.model)

        replySection.add(tempReply)
        // Lets the ranged handler find the new item by id and scroll to it.
        replySection.signal(AireDetailAdapterAppendReplyDataClosure(tempReply))
    }

    private fun buildDescription(model: AireDetailModel): AireDetailItem.AireDescription {
        // The session user number is null when there is no session; auth goes through toIntOr with
        // 1 as the fallback argument.
        return AireDetailItem.AireDescription(
                nextId,
                model.ownerUserNo,
                model.owner.profileImageUrl,
                model.owner.nickName,
                model.session?.userNo,
                // E.g. 1. Jack,Bean,Alone -> listOf(Jack, Bean, Alone)
                // 2. "" -> emptyList()
                // 3. Jack -> listOf(Jack)
                (model.detail.tag ?: "").splitToSequence(",").map { it.trim() }.filterNot { it.isEmpty() }.toList(),
                model.detail.regDtByDate,
                model.detail.auth.toIntOr(1),
                model.detail.uploadType
        )
    }

    /**
     * listOfNotNull drops the parts that come out null, so a detail yields zero, one or two items.
     */
    private fun buildContentItems(model: AireDetailModel): List<AireDetailItem> {
        return listOfNotNull(
                // Text
                model.detail.contentBody.orEmpty().trim().let { body ->
                    if (body.isNotEmpty()) {
                        // Text is kept only when it differs from the trimmed title; e.g. title
                        // "Hi" and body " Hi " give no Text item.
                        if (body != model.detail.contentTitle.orEmpty().trim()) {
                            AireDetailItem.Text(nextId, body)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                },

                // Video or Avatar
                when (model.contentType) {
                    "LVOD", "VODE" -> listOf(model.play.hurl, model.play.lurl).firstNotBlank()?.let {
                        // Uses the first non-blank of hurl then lurl; when both are blank, no
                        // video item is made.
                        AireDetailItem.AireVideo(
                                nextId,
                                it,
                                model.detail.thumbnailUrl,
                                model.detail.width,
                                model.detail.height
                        )
                    }

                    "AVAT" -> AireDetailItem.Avatar(
                            nextId,
                            model.contentNo,
                            model.detail.avtType,
                            model.play.thumbOriImage2d ?: model.play.animatedImg,
                            model.play.animatedImg,
                            model.play.soundPath
                    )

                    else -> null
                }
        )
    }

    private fun buildReaction(model: AireDetailModel): AireDetailItem.AireReaction {
        // The display name falls back from a blank nickName to inputUserName, then to an empty
        // string; like count, liked state and likes are wrapped in WatchSubject with their initial
        // values.
        return AireDetailItem.AireReaction(
                nextId,

                model.session?.userNo,
                model.session?.thumbnail,

                model.ownerUserNo,
                model.owner.nickName.orEmpty().run { if (isNotBlank()) this else model.owner.inputUserName.orEmpty() },

                model.contentNo,
                model.contentType,
                model.detail.contentTitle,
                model.detail.contentBody,
                model.detail.auth.toIntOr(1),

                WatchSubject(model.likeCount),
                WatchSubject(model.isLiked),
                WatchSubject(model.likes.map { DetailLikeAdapter.Data(it.userNo, it.userProfileImageUrl) })
        )
    }

    private fun buildReply(list: GoodnReplyGoodInfoList, id: Long, model: AireDetailModel): AireDetailItem.AireReply {
        // Each call takes a fresh nextId, so a replaced reply also gets a new item id; a null
        // postContent, or one buildContentData cannot map, becomes ContentView.Data.EMPTY.
        return AireDetailItem.AireReply(
                nextId,

                id,
                list.userNo,
                list.userProfileImageUrl,
                list.userNickName,

                model.session?.userNo,
                model.session?.thumbnail,

                model.ownerUserNo,
                list.regDate,

                true,
                list.postBody,
                list.postContent?.let { buildContentData(it) } ?: ContentView.Data.EMPTY
        )
    }

    private fun buildTempReply(model: AireTempReplyModel, detailModel: AireDetailModel): AireDetailItem.AireReply {
        // A reply being posted is the signed-in user's, so the session number and thumbnail fill
        // both the author and the viewer slots.
        return AireDetailItem.AireReply(
                nextId,
                model.replyId,
                detailModel.session?.userNo,
                detailModel.session?.thumbnail,
                detailModel.session?.nickName,
                detailModel.session?.userNo,
                detailModel.session?.thumbnail,
                detailModel.ownerUserNo,
                model.date,

                true,
                model.bodyText,
                model.bodyContent
        )
    }

    private fun buildContentData(content: PostContent): ContentView.Data? {
        // Video codes need a non-blank contentNo, else null. Avatar thumbnails prefer
        // thumbnailUrl, then playData's thumbOriImage2d, and the animated image prefers
        // animatedImg, then thumbOriImage2d. Other codes give null.
        return when (content.contentTypeCode) {
            "LVOD", "VODE" -> content.contentNo.let { contentNo ->
                if (contentNo.isNullOrBlank()) {
                    null
                } else {
                    ContentView.Data.Aire(
                            contentNo,
                            content.contentTypeCode,
                            content.thumbnailUrl,
                            content.width,
                            content.height
                    )
                }
            }

            "AVAT" -> ContentView.Data.Avatar(
                    content.contentNo,
                    content.avtType,
                    content.thumbnailUrl ?: content.playData?.thumbOriImage2d,
                    content.playData?.run { animatedImg ?: thumbOriImage2d },
                    content.playData?.soundPath
            )

            else -> null
        }
    }
}
