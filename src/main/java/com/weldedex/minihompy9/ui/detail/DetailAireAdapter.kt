/*
 * Drives a RecyclerView that shows one content item's detail page: a body block, a reaction block
 * with like state, and a list of replies with a head row and an optional loading footer. Rows come
 * from three sections of one content object, and the adapter reads size, ids and view types
 * straight from it. applyDetail must run first, because it rebuilds every section and creates the
 * DetailPack that the later calls (appendDetail, appendReply, removeReply, updateLike) need before
 * they do anything. Like state and the set of replies being removed live in observable subjects
 * that the built rows share, so later updates reach rows that are already bound.
 */
package com.weldedex.minihompy9.ui.detail

import android.content.Intent
import android.support.annotation.StringRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.section.Section
import com.weldedex.minihompy9.common.section.SectionVisual
import com.weldedex.minihompy9.common.util.rx.ValueSubject
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.ExtraLinearLayoutManager
import com.weldedex.minihompy9.ui.common.LoadingViewHolder
import com.weldedex.minihompy9.ui.common.addGridDecoration
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.weldedex.minihompy9.ui.compose.vm.ComposeAireReplyModel
import com.weldedex.minihompy9.ui.detail.vh.DetailAireDescriptionViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailAireReactionViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailAireReplyViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailAireVideoViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailAvatarViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailReplyHeadViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailTextViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailTitleViewHolder
import com.weldedex.minihompy9.ui.detail.vm.DetailAireAppendModel
import com.weldedex.minihompy9.ui.detail.vm.DetailAireFolderModel
import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem
import com.weldedex.minihompy9.ui.detail.vm.DetailAireReplyModel
import com.weldedex.minihompy9.ui.detail.vm.DetailAireSet
import com.weldedex.minihompy9.ui.detail.vm.DetailLikeModel
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import io.reactivex.Single

/**
 * Host actions go out through callback; view holders talk to the adapter only through the inner
 * ContentCallback and AvatarCallback objects.
 */
class DetailAireAdapter(internal val callback: Callback) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {

    companion object {
        // Source of unique ids for the adapter items
        internal var incrementalId = 0L
        /**
         * The counter sits in the companion, so it is shared by every adapter instance and never
         * reset; ids keep growing across applyDetail calls, and rebuilt rows never reuse an old
         * id.
         */
        private fun nextIncrementalId() = incrementalId++
    }

    /**
     * Set only in onAttachedToRecyclerView; reading it before the adapter is attached throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var layoutManager: LinearLayoutManager
    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)
        // The same manager is kept in the field and passed to the scroll listener, so both see one
        // scroll position.
        val manager = ExtraLinearLayoutManager(view.context).apply { extra = 1F }
        layoutManager = manager
        view.layoutManager = manager
        view.isDrawingCacheEnabled = true
        // Most row types appear once per page, so one spare holder each is enough; replies repeat,
        // so up to 15 of them are pooled.
        view.recycledViewPool.apply {
            setMaxRecycledViews(DetailAireItem.Title.VIEW_TYPE, 1)
            setMaxRecycledViews(DetailAireItem.Text.VIEW_TYPE, 1)
            setMaxRecycledViews(DetailAireItem.AireVideo.VIEW_TYPE, 1)
            setMaxRecycledViews(DetailAireItem.Avatar.VIEW_TYPE, 1)
            setMaxRecycledViews(DetailAireItem.Description.VIEW_TYPE, 1)
            setMaxRecycledViews(DetailAireItem.Reaction.VIEW_TYPE, 1)
            setMaxRecycledViews(DetailAireItem.ReplyHead.VIEW_TYPE, 1)
            setMaxRecycledViews(DetailAireItem.Reply.VIEW_TYPE, 15)
            setMaxRecycledViews(DetailAireItem.Load.VIEW_TYPE, 1)
        }
        view.addGridDecoration {
            innerVerticalDp(17F)
            outerLeftDp(17F)
            outerRightDp(17F)
            // The block re-reads the adapter's range property each time it runs, so the decoration
            // follows whatever the body section's update closure last stored there.
            range { range }
        }
        // The scroll subscription is handed to bind, and ScrollLoadListener receives both the
        // manager and this adapter.
        bind(RxRecyclerView.scrollEvents(view).subscribe(ScrollLoadListener(manager, this)))
    }

    /**
     * Null until applyDetail finishes, and reset to null by clearAll; appendDetail, appendReply
     * and removeReply do nothing while it is null.
     */
    internal var detailPack: DetailPack? = null
    /**
     * clearAll resets this to false. While it is false, appendReplyData still updates the reply
     * count but adds no row.
     */
    internal var allowNewReply = false
    internal var title: String? = null
    internal var description: DetailAireItem.Description? = null
    /**
     * Used as the reply section's footer row; it is set to null whenever a batch of replies is
     * applied.
     */
    internal var loadItem: DetailAireItem.Load? = null

    /**
     * contentCallback must be declared before avatarCallback, because AvatarCallback reads
     * contentCallback.bodyUrlAdapter while it is being built.
     */
    private val contentCallback = DetailContentCallback()
    private val avatarCallback = AvatarCallback()
    /**
     * This one instance is reset and refilled in place, never replaced, because the Reaction row
     * holds these same subject objects.
     */
    private val likeState = LikeState(false, false, 0, emptyList())
    // Ids of replies whose removal has been requested
    private val removedReplyIds = WatchSubject(emptyList<Long>())

    /**
     * All three sections below are made from this content object, and the item count, ids and view
     * types are read from it.
     */
    internal val content = bind(DetailAireAdapterContentClosure(this, this))
    /**
     * Written by the body section's update closure and read by the grid decoration.
     */
    internal var range = 0 to 0

    /**
     * The title visual's id is taken once, when the adapter is constructed, so it stays the same
     * across applyDetail calls.
     */
    private val bodySection: Section<DetailAireItem, DetailAireItem> = content.makeSection<DetailAireItem>().apply {
        visual(DetailAireAdapterTitleVisualClosure(nextIncrementalId(), this@DetailAireAdapter))
        onUpdated(DetailAireAdapterUpdateRangeClosure(this, this@DetailAireAdapter))
    }
    private val reactionSection = content.makeSection<DetailAireItem.Reaction>()
    private val replySection = content.makeSection<DetailAireItem.Reply>().apply {
        visual {
            // The visual reads detailPack and loadItem each time it is evaluated; the head is null
            // while there is no pack, and there is no footer while loadItem is null.
            val head = detailPack?.let { DetailAireItem.ReplyHead(it.replyCount) }
            SectionVisual<DetailAireItem>(head, null, loadItem)
        }
        onUpdated(DetailAireAdapterScrollOrLoadMoreClosure(this, this@DetailAireAdapter))
    }

    override fun getItemCount(): Int = content.size

    /**
     * These ids are unique because every row gets its id from nextIncrementalId.
     */
    override fun getItemId(position: Int) = content[position].id

    override fun getItemViewType(position: Int): Int = content[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return when (viewType) {
            DetailAireItem.Title.VIEW_TYPE -> {
                DetailTitleViewHolder(parent)
            }
            DetailAireItem.Text.VIEW_TYPE -> {
                DetailTextViewHolder(parent)
            }
            DetailAireItem.AireVideo.VIEW_TYPE -> {
                DetailAireVideoViewHolder(parent, contentCallback)
            }
            DetailAireItem.Avatar.VIEW_TYPE -> {
                DetailAvatarViewHolder(parent, avatarCallback)
            }
            DetailAireItem.Description.VIEW_TYPE -> {
                DetailAireDescriptionViewHolder(parent, contentCallback)
            }
            DetailAireItem.Reaction.VIEW_TYPE -> {
                DetailAireReactionViewHolder(parent, contentCallback)
            }
            DetailAireItem.ReplyHead.VIEW_TYPE -> {
                DetailReplyHeadViewHolder(parent)
            }
            DetailAireItem.Reply.VIEW_TYPE -> {
                DetailAireReplyViewHolder(parent, contentCallback)
            }
            DetailAireItem.Load.VIEW_TYPE -> {
                LoadingViewHolder(parent)
            }
            else -> {
                // Every type in the pool setup has a branch here; any other type throws.
                throw IllegalArgumentException("Unknown viewType=$viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        holder.bindData(content[position])
    }

    /**
     * Replies that arrive with the first load go in with init = true and are added in bulk.
     * detailPack is assigned only after that step.
     */
    fun applyDetail(set: DetailAireSet) {
        clearAll()
        val pack = applyDetailSet(set)
        set.model.append?.let { applyReplyData(pack, it, true) }
        detailPack = pack
    }

    /**
     * Empties all three sections inside atomic blocks and resets the like subjects, then asks for
     * one content update at the end.
     */
    private fun clearAll() {
        detailPack = null
        title = null
        description = null
        bodySection.atomic { clear() }
        reactionSection.atomic { clear() }
        likeState.run {
            working.value = false
            isLiked.value = false
            noLikes.value = 0
            likeList.value = emptyList()
        }
        loadItem = null
        allowNewReply = false
        replySection.atomic { clear() }
        content.requestUpdate()
    }

    /**
     * Builds the body rows (text, then content), dropping whichever is null, and replaces the
     * reaction row. It returns a new pack whose reply count starts from the model's count.
     */
    private fun applyDetailSet(set: DetailAireSet): DetailPack {
        title = set.model.title
        description = buildDescription(set)
        val body = listOfNotNull(buildBodyText(set), buildBodyContent(set))
        bodySection.atomic(DetailAireAdapterApplyDetailSetClosure(body))
        likeState.run {
            working.value = false
            isLiked.value = set.model.isLiked
            noLikes.value = set.model.likeCount
            likeList.value = set.model.likes
        }
        // The reaction row is built after likeState is refilled and shares its subjects.
        val reaction = buildReaction(set, likeState)
        reactionSection.atomic(DetailAireAdapterApplyDetailSetReplaceReactionClosure(reaction))
        return DetailPack(set)
    }

    /**
     * Merges a later batch of replies into the existing list; it is ignored before the first
     * applyDetail.
     */
    fun appendDetail(model: DetailAireAppendModel) {
        detailPack?.let { applyReplyData(it, model, false) }
    }

    /**
     * With init the batch is appended as is. Otherwise each reply replaces the row with the same
     * replyId or is added at the end: rows 1,2 merged with 2,3 give 1, the new 2, 3.
     */
    private fun applyReplyData(pack: DetailPack, model: DetailAireAppendModel, init: Boolean) {
        val replies = model.replies.map { buildReply(pack.set, it) }
        // Clearing the footer here means the loading row is gone after any batch arrives.
        loadItem = null
        if (init) {
            replySection.addAll(replies)
            replySection.signal { -1L }
        } else {
            replies.forEach { reply ->
                val index = replySection.indexOfFirst { it.replyId == reply.replyId }
                if (index >= 0) replySection[index] = reply
                else replySection.add(reply)
            }
            replySection.signal { -1L }
        }
    }

    fun appendReply(model: ComposeAireReplyModel) {
        detailPack?.let { appendReplyData(it, model) }
    }

    /**
     * On success the count drops (10 becomes 9), the host is told, and the row is removed. In both
     * outcomes the id is taken out of removedReplyIds, so a failed delete turns the row's removing
     * flag back off.
     */
    fun removeReply(replyId: Long, succeed: Boolean) {
        if (succeed) {
            detailPack?.apply {
                replyCount -= 1
                callback.onReplyCountUpdated(replyCount)
            }
            replySection.atomic(DetailAireAdapterRemoveReplyClosure(replyId))
        }
        removedReplyIds.apply {
            val current = value
            // The list is copied, not changed in place. compareAndSet stores the copy only if the
            // value is still the one read; remove takes out only the first matching id.
            compareAndSet(current, current.toMutableList().apply { remove(replyId) }.toList())
        }
    }

    /**
     * The count goes up and the host is told even when no row is added, so the header count can
     * run ahead of the visible rows.
     */
    private fun appendReplyData(pack: DetailPack, model: ComposeAireReplyModel) {
        pack.replyCount += 1
        callback.onReplyCountUpdated(pack.replyCount)
        if (!allowNewReply) return
        val reply = buildReply(pack.set, model)
        replySection.add(reply)
        replySection.signal(DetailAireAdapterAppendReplyDataClosure(reply))
    }

    /**
     * working is cleared whatever the outcome, which lets onLike send the next request. A failure
     * leaves the like flag, count and list as they were.
     */
    fun updateLike(newIsLiked: Boolean, success: Boolean) {
        val state = likeState
        state.working.value = false
        if (!success) return
        state.apply {
            isLiked.value = newIsLiked
            // Adjusts by one rather than reloading: 4 likes with newIsLiked true become 5, and
            // with false they become 3.
            noLikes.value += if (newIsLiked) 1 else -1
        }
        detailPack?.let { pack ->
            val user = pack.set.session
            // Liking puts the session user's entry at the front of a copied list. Unliking removes
            // entries matched by the closure, then the copy is stored back.
            state.likeList.value = state.likeList.value.toMutableList().apply {
                if (newIsLiked) add(0, DetailLikeModel(user?.userNo, user?.thumbnail))
                else removeAll(DetailAireAdapterUpdateLikeMatchesUserClosure(user, this@DetailAireAdapter, success, newIsLiked))
            }.toList()
            // The host hears of the new state only when a pack exists, although the subjects above
            // are updated either way.
            callback.onLikeStateUpdated(newIsLiked, state.noLikes.value)
        }
    }

    private fun buildDescription(set: DetailAireSet): DetailAireItem.Description {
        return DetailAireItem.Description(
                id = nextIncrementalId(),
                ownerTid = set.model.targetTid,
                ownerUserNo = set.model.ownerUserNo,
                ownerThumb = set.model.owner.profileImageUrl,
                ownerNick = set.model.owner.nickName,
                sessionUserNo = set.session?.userNo,
                tags = set.model.tags,
                date = set.model.date,
                readAuth = set.model.readAuth,
                uploadType = set.model.uploadType
        )
    }

    private fun buildBodyText(set: DetailAireSet): DetailAireItem.Text? {
        // A null body is treated as empty, and whitespace alone trims to empty, so no Text row is
        // made and listOfNotNull drops it.
        val text = (set.model.bodyText ?: "").trim()
        return if (text.isNotEmpty()) {
            DetailAireItem.Text(nextIncrementalId(), text)
        } else null
    }

    /**
     * Only Avatar and Video content produce a row; any other ContentData gives null and is left
     * out of the body.
     */
    private fun buildBodyContent(set: DetailAireSet): DetailAireItem? {
        return when (val data = set.model.bodyContent) {
            is ContentData.Avatar -> DetailAireItem.Avatar(nextIncrementalId(), data)
            is ContentData.Video -> DetailAireItem.AireVideo(nextIncrementalId(), data)
            else -> null
        }
    }

    private fun buildReaction(set: DetailAireSet, state: LikeState): DetailAireItem.Reaction {
        // The like fields get the same subjects as likeState, cast to ValueSubject, so later
        // writes through likeState show in the bound row. ownerNick falls back to inputUserName
        // when nickName is null or blank, and to an empty string after that.
        return DetailAireItem.Reaction(
                id = nextIncrementalId(),
                sessionUserNo = set.session?.userNo,
                sessionThumb = set.session?.thumbnail,
                ownerUserNo = set.model.ownerUserNo,
                ownerNick = with(set.model.owner) { if (nickName.isNullOrBlank()) inputUserName else nickName } ?: "",
                contentNo = set.model.contentNo,
                contentType = set.model.contentType,
                contentTitle = set.model.title,
                contentText = set.model.bodyText,
                auth = set.model.readAuth,
                isLikeWorking = state.working as ValueSubject<Boolean>,
                isLiked = state.isLiked as ValueSubject<Boolean>,
                likeCount = state.noLikes as ValueSubject<Int>,
                likeList = state.likeList as ValueSubject<List<DetailLikeModel>>
        )
    }

    /**
     * Builds a row from a reply delivered with the detail data. Its isRemoving flag comes from
     * removedReplyIds through convert, so marking or unmarking an id updates the bound row.
     */
    private fun buildReply(set: DetailAireSet, model: DetailAireReplyModel): DetailAireItem.Reply {
        return DetailAireItem.Reply(
                id = nextIncrementalId(),
                replyId = model.id,
                replierUserNo = model.userNo,
                replierThumb = model.image,
                replierNick = model.nickname,
                sessionUserNo = set.session?.userNo,
                sessionThumb = set.session?.thumbnail,
                ownerUserNo = set.model.ownerUserNo,
                date = model.date,
                deleteAllowed = true,
                bodyText = model.bodyText,
                bodyContent = model.bodyContent,
                isRemoving = removedReplyIds.convert(DetailAireAdapterBuildReplyClosure(model))
        )
    }

    /**
     * Builds a row for a reply the session user just wrote; the replier fields come from the
     * session, not from the model.
     */
    private fun buildReply(set: DetailAireSet, model: ComposeAireReplyModel): DetailAireItem.Reply {
        return DetailAireItem.Reply(
                id = nextIncrementalId(),
                replyId = model.replyId,
                replierUserNo = set.session?.userNo,
                replierThumb = set.session?.thumbnail,
                replierNick = set.session?.nickName,
                sessionUserNo = set.session?.userNo,
                sessionThumb = set.session?.thumbnail,
                ownerUserNo = set.model.ownerUserNo,
                date = model.date,
                deleteAllowed = true,
                bodyText = model.bodyText,
                bodyContent = model.bodyContent,
                isRemoving = removedReplyIds.convert(DetailAireAdapterBuildReplyComposedIsRemovingClosure(model))
        )
    }

    /**
     * Host side of the adapter. onLike here also carries the current like flag, and the count and
     * like-state updates report values already applied locally.
     */
    interface Callback {
        fun sendAnalytics(action: String)
        fun onHompyEnter(userNo: String?)
        fun onMoreReplyRequest()
        fun onReplyRemove(userNo: String?, replyId: Long)
        fun onReplyCountUpdated(replyCount: Int)
        fun onLike(userNo: String, contentNo: String, contentType: String, isLiked: Boolean)
        fun onLikeStateUpdated(isLiked: Boolean, likeCount: Int)
        fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent>
        fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean>
    }

    /**
     * Given to the view holders, which never see the host callback directly.
     */
    interface ContentCallback {
        val folder: DetailAireFolderModel?
        val bodyUrlAdapter: ContentView.UrlAdapter
        val replyUrlAdapter: ContentView.UrlAdapter
        fun onHompyEnter(userNo: String?)
        fun onLike(userNo: String, contentNo: String, contentType: String)
        fun onReplyRemove(data: DetailAireItem.Reply)
        fun sendAnalytics(action: String)
        fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent>
        fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean>
    }

    /**
     * replyCount is mutable and moves by one on each append or successful removal, apart from the
     * model it started from.
     */
    internal class DetailPack(val set: DetailAireSet) {
        var replyCount: Int = set.model.replyCount
    }

    /**
     * Forwards most calls to callback, and adds the like guard and the removal marking.
     */
    private inner class DetailContentCallback : ContentCallback {
        override val folder: DetailAireFolderModel?
            get() = detailPack?.set?.model?.folder
        override val bodyUrlAdapter: ContentView.UrlAdapter = DetailAireAdapterBodyThumbnailUrlClosure()
        override val replyUrlAdapter: ContentView.UrlAdapter = DetailAireAdapterReplyThumbnailUrlClosure()

        override fun onHompyEnter(userNo: String?) = callback.onHompyEnter(userNo)

        override fun onLike(userNo: String, contentNo: String, contentType: String) {
            // The flag is switched from false to true only if it is not already set, so taps while
            // a request is pending are dropped until updateLike clears it.
            if (likeState.working.compareAndSet(false, true)) {
                callback.onLike(userNo, contentNo, contentType, likeState.isLiked.value)
            }
        }

        override fun onReplyRemove(data: DetailAireItem.Reply) {
            // The id is added before the host is asked to delete, so the row shows as removing at
            // once; removeReply later takes the id back out.
            removedReplyIds.apply {
                val current = value
                compareAndSet(current, current.toMutableList().apply { add(data.replyId) }.toList())
            }
            callback.onReplyRemove(data.replierUserNo, data.replyId)
        }

        override fun sendAnalytics(action: String) = callback.sendAnalytics(action)
        override fun resultRequests(intent: Intent, requestCode: Int) = callback.resultRequests(intent, requestCode)
        override fun permissionRequests(function: Int, vararg permissions: String) = callback.permissionRequests(function, *permissions)
    }

    private inner class AvatarCallback : DetailAvatarViewHolder.Callback {
        /**
         * Avatar rows use the same URL adapter as the body content.
         */
        override val urlAdapter: ContentView.UrlAdapter = contentCallback.bodyUrlAdapter
    }

    /**
     * Holds the four like values as observable subjects that the Reaction row shares.
     */
    data class LikeState(
            val working: WatchSubject<Boolean>,
            val isLiked: WatchSubject<Boolean>,
            val noLikes: WatchSubject<Int>,
            val likeList: WatchSubject<List<DetailLikeModel>>
    ) {
        /**
         * Wraps plain starting values in new subjects.
         */
        constructor(working: Boolean, isLiked: Boolean, noLikes: Int, likeList: List<DetailLikeModel>) : this(
                WatchSubject(working),
                WatchSubject(isLiked),
                WatchSubject(noLikes),
                WatchSubject(likeList)
        )
    }
}
