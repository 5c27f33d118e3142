/*
 * Builds and drives the list behind a post detail screen: the post body becomes typed items,
 * followed by a reaction row and a reply thread. All three are sections of one content binding,
 * which the RecyclerView reads through getItemCount, getItemViewType and onBindViewHolder.
 * applyDetail clears everything and rebuilds from a DetailPostSet. appendDetail and appendReply
 * add to the DetailPack that applyDetail stored, so they return early before it has run. Shared
 * WatchSubject state for likes and for the reply being worked on is passed into each built item,
 * and ContentCallbackImpl forwards holder events either to the host Callback or into that state.
 */
package com.weldedex.minihompy9.ui.detail

import android.content.Intent
import android.support.annotation.StringRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.weldedex.minihompy.bgm.service.CyBGMDataSet
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.section.Section
import com.weldedex.minihompy9.common.section.SectionVisual
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.ExtraLinearLayoutManager
import com.weldedex.minihompy9.ui.common.LoadingViewHolder
import com.weldedex.minihompy9.ui.common.addGridDecoration
import com.weldedex.minihompy9.ui.compose.vm.ComposePostReplyModel
import com.weldedex.minihompy9.ui.detail.vh.DetailAireLinkViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailAvatarViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailFileViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailImageViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailJukeboxViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailMediaViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailPostDescriptionViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailPostReactionViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailPostReplyViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailReplyHeadViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailTextViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailTitleViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailVideoViewHolder
import com.weldedex.minihompy9.ui.detail.vm.DetailLikeModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostAppendModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostFolderModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Acticon
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Aire
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.AireLink
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Avatar
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Description
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.File
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Image
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Jukebox
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Load
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Media
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Nate
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Reaction
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Reply
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.ReplyHead
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Text
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem.Title
import com.weldedex.minihompy9.ui.detail.vm.DetailPostModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostPart
import com.weldedex.minihompy9.ui.detail.vm.DetailPostProfileModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostReplyModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostSet
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView

import io.reactivex.Single

/**
 * Holders never call the host directly; they get contentCallback or urlCallbacks, which forward to
 * callback or update the adapter's shared state.
 */
class DetailPostAdapter(internal val callback: Callback) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
    /**
     * Assigned only in onAttachedToRecyclerView, so reading it before the adapter is attached
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var layoutManager: LinearLayoutManager

    /**
     * Per-post data built once by buildDetailPack; set and the two lookup sets stay fixed, while
     * replyCount and profiles change as replies are added, removed or appended.
     */
    internal class DetailPack(
        val set: DetailPostSet,
        val bgmSet: CyBGMDataSet,
        val imageSet: Map<Image, Pair<Int, String>>
    ) {
        var replyCount = 0
        var profiles: Map<String, DetailPostProfileModel> = emptyMap()

        init {
            // Seeded from the server count; removeReply and addReplyData then adjust it by one and
            // report the new value to the host.
            replyCount = set.model.replyCount
            // Starts from the profiles of the first append model; a post with no append model
            // starts with an empty map that mergeProfiles fills later.
            profiles = set.model.append?.profiles ?: emptyMap()
        }
    }

    /**
     * Null until applyDetail finishes and again after clearAll; while null the content callbacks
     * return empty image and BGM sets and a null folder.
     */
    internal var detailPack: DetailPack? = null

    private inner class ContentCallbackImpl : ContentCallback {

        override fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean> =
            callback.permissionRequests(function, *permissions)

        override fun resultRequests(
            intent: Intent,
            requestCode: Int
        ): Single<ResultEvent> = callback.resultRequests(intent, requestCode)

        override fun onReplyOnReply(data: Reply) {
            // The subscriber set up in onAttachedToRecyclerView reacts to this id by finding the
            // reply and reporting its parentId and secrecy to the host.
            workingReplyId.setValue(data.replyId)
            replySection.signal(DetailPostAdapterOnReplyOnReplyFocusClosure(data))
        }

        override fun onReplyModifying(data: Reply) {
            replySection.signal(DetailPostAdapterOnReplyModifyingFocusClosure(data))
        }

        override fun onReplyRemove(data: Reply) {
            // The new list is copied from this snapshot and written with compareAndSet against the
            // same snapshot; the remove request below goes to the host either way.
            val ids = workingReplyIds.value
            val newIds = ids.toMutableList()
            newIds.add(data.replyId)
            workingReplyIds.compareAndSet(ids, newIds.toList())
            callback.onReplyRemove(data.ownerTid, data.postId, data.replyId)
        }

        override fun onReplyRemoved(data: Reply) {
            // Called once removal is confirmed, so isRemoved is true: the count drops by one and
            // the row is taken out of replySection.
            removeReply(data.replyId, true)
        }

        override fun onLike(homeId: String, postId: String) {
            // 이중 요청 방지
            if (!likeState.working.compareAndSet(false, true)) return
            // working stays true until updateLike resets it, so taps made while a request is
            // pending return above; the current state is sent and updateLike later receives the
            // new one.
            val isLiked = likeState.isLiked.value

            callback.onLike(homeId, postId, isLiked)
        }

        override val bodyUrlAdapter: ContentView.UrlAdapter = DetailPostAdapterBodyThumbnailUrlClosure()
        override val replyUrlAdapter: ContentView.UrlAdapter = DetailPostAdapterReplyThumbnailUrlClosure()

        override val imageSet: Map<Image, Pair<Int, String>>
            get() = detailPack?.imageSet ?: emptyMap()

        override val bgmSet: CyBGMDataSet
            get() = detailPack?.bgmSet ?: CyBGMDataSet()

        override val folder: DetailPostFolderModel?
            get() = detailPack?.set?.model?.folder
    }

    private val contentCallback = ContentCallbackImpl()

    private inner class UrlCallbacks : DetailAvatarViewHolder.Callback, DetailVideoViewHolder.Callback {
        // Avatar and video holders share the body URL adapter with the body content.
        override val urlAdapter: ContentView.UrlAdapter = contentCallback.bodyUrlAdapter
    }

    private val urlCallbacks = UrlCallbacks()

    /**
     * The four subjects are passed by reference into the Reaction item from buildReaction, so
     * values set here reach the reaction row without rebuilding it.
     */
    data class LikeState(
        val working: WatchSubject<Boolean>,
        val isLiked: WatchSubject<Boolean>,
        val noLikes: WatchSubject<Int>,
        val likeList: WatchSubject<List<DetailLikeModel>>
    ) {
        // Wraps plain starting values in fresh subjects.
        constructor(
            working: Boolean,
            isLiked: Boolean,
            noLikes: Int,
            likeList: List<DetailLikeModel>
        ) : this(
            WatchSubject(working),
            WatchSubject(isLiked),
            WatchSubject(noLikes),
            WatchSubject(likeList)
        )
    }

    /**
     * One instance per adapter; buildDetailPack resets its values for each post instead of
     * replacing it, so the subjects already held by items stay the ones being updated.
     */
    private val likeState = LikeState(
        working = false,
        isLiked = false,
        noLikes = 0,
        likeList = emptyList()
    )

    /**
     * 0L means no reply is being worked on; clearWorkingReply resets it, and so does removeReply
     * when the removed reply was the working one.
     */
    private val workingReplyId = WatchSubject(0L)
    /**
     * Ids of replies with a removal in progress; each Reply gets a converted view of this list
     * from buildReply.
     */
    private val workingReplyIds = WatchSubject(emptyList<Long>())
    /**
     * clearAll sets this to false, and while it is false addReplyData updates the count but
     * inserts no row.
     */
    internal var allowNewReply = false
    internal var title: String? = null
    internal var description: Description? = null
    internal var loadingItem: Load? = null
    /**
     * Read through a lambda by the grid decoration each time it needs the value, so reassigning
     * the pair takes effect without registering the decoration again.
     */
    internal var range = 0 to 0

    internal val content = bind(DetailPostAdapterContentClosure(this, this))

    private val topSection: Section<DetailPostItem, DetailPostItem> = content.makeSection<DetailPostItem>().apply {
        // The id is taken once when the section is made, so the title visual keeps a stable id
        // across every update of this section.
        val id = nextId()
        visual(DetailPostAdapterTitleVisualClosure(id, this@DetailPostAdapter))
        onUpdated(DetailPostAdapterUpdateRangeClosure(this, this@DetailPostAdapter))
    }

    private val reactionSection: Section<DetailPostItem, Reaction> = content.makeSection()

    /**
     * Reply rows come with a ReplyHead header that shows the pack's replyCount, which exists only
     * once a pack is stored, and with loadingItem as the footer; mergeReplies and clearAll set
     * loadingItem to null.
     */
    private val replySection: Section<DetailPostItem, Reply> = content.makeSection<Reply>().apply {
        visual {
            SectionVisual(
                detailPack?.let { ReplyHead(it.replyCount) },
                null,
                loadingItem
            )
        }

        onUpdated(DetailPostAdapterScrollOrLoadMoreClosure(this, this@DetailPostAdapter))
    }

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)

        // The manager is kept in layoutManager and is also handed to the load-more listener.
        val linearLayoutManager = ExtraLinearLayoutManager(view.context).apply {
            extra = 1f
        }.also {
            layoutManager = it
        }
        view.layoutManager = linearLayoutManager

        view.isDrawingCacheEnabled = true

        // Types that appear at most once per post keep one recycled view each, while reply rows,
        // which repeat, keep up to 15.
        val pool = view.recycledViewPool
        pool.setMaxRecycledViews(Title.VIEW_TYPE, 1)
        pool.setMaxRecycledViews(Description.VIEW_TYPE, 1)
        pool.setMaxRecycledViews(Reaction.VIEW_TYPE, 1)
        pool.setMaxRecycledViews(ReplyHead.VIEW_TYPE, 1)
        pool.setMaxRecycledViews(Load.VIEW_TYPE, 1)
        pool.setMaxRecycledViews(Reply.VIEW_TYPE, 15)

        // 그리드 데코레이션
        view.addGridDecoration {
            innerVerticalDp(17F)
            outerLeftDp(17F)
            outerRightDp(17F)
            // The lambda returns the current range, not the value at attach time.
            range { this@DetailPostAdapter.range }
        }

        // bind ties the scroll subscription to the adapter's lifetime.
        bind(RxRecyclerView.scrollEvents(view).subscribe(LoadMoreScrollListener(linearLayoutManager, this)))

        // A replyId with no matching row gives a null reply, so the host gets (null, false).
        // Example: a reply with readAuth 0 and parentId 12 gives onWorkingReplyUpdated(12, true).
        bind(workingReplyId.subscribe { (_, replyId) ->
            val reply = replySection.firstOrNull { it.replyId == replyId }
            val isSecret = reply?.readAuth == 0
            callback.onWorkingReplyUpdated(reply?.parentId, isSecret)
        })
    }

    override fun getItemCount(): Int = content.size

    /**
     * Item ids come from nextId, a counter in the companion object, so ids stay distinct across
     * rebuilds and across adapter instances.
     */
    override fun getItemId(position: Int): Long = content[position].id

    override fun getItemViewType(position: Int): Int = content[position].viewType

    /**
     * Acticon and Avatar share the avatar holder, and Aire and Nate share the video holder; an
     * unmapped view type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder = when (viewType) {
        Title.VIEW_TYPE -> DetailTitleViewHolder(parent)
        Text.VIEW_TYPE -> DetailTextViewHolder(parent)
        Image.VIEW_TYPE -> DetailImageViewHolder(parent, contentCallback)
        File.VIEW_TYPE -> DetailFileViewHolder(parent)
        Acticon.VIEW_TYPE -> DetailAvatarViewHolder(parent, urlCallbacks)
        Avatar.VIEW_TYPE -> DetailAvatarViewHolder(parent, urlCallbacks)
        AireLink.VIEW_TYPE -> DetailAireLinkViewHolder(parent)
        Aire.VIEW_TYPE -> DetailVideoViewHolder(parent, urlCallbacks)
        Jukebox.VIEW_TYPE -> DetailJukeboxViewHolder(parent, contentCallback)
        Nate.VIEW_TYPE -> DetailVideoViewHolder(parent, urlCallbacks)
        Media.VIEW_TYPE -> DetailMediaViewHolder(parent)
        Description.VIEW_TYPE -> DetailPostDescriptionViewHolder(parent, contentCallback)
        Reaction.VIEW_TYPE -> DetailPostReactionViewHolder(parent, contentCallback)
        ReplyHead.VIEW_TYPE -> DetailReplyHeadViewHolder(parent)
        Reply.VIEW_TYPE -> DetailPostReplyViewHolder(parent, contentCallback)
        Load.VIEW_TYPE -> LoadingViewHolder(parent)
        else -> throw IllegalArgumentException("Unknown viewType=$viewType")
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        holder.bindData(content[position])
    }

    // 본문 데이터 설정
    // 쌓인 모든 데이터 제거후 설정
    fun applyDetail(set: DetailPostSet) {
        // 클리어
        clearAll()
        // 빌드
        val pack = buildDetailPack(set)
        // 댓글 붙이기
        set.model.append?.let { model ->
            mergeReplies(pack, model, true)
        }
        // 바인드
        detailPack = pack
    }

    // 본문 길게보기
    // 기존에 쌓은 데이터에 이어서 붙임
    fun appendDetail(model: DetailPostAppendModel) {
        // Does nothing until applyDetail has stored a pack; profiles are merged first because
        // mergeReplies looks up each reply author's profile by homeId.
        val pack = detailPack ?: return
        // 프로필 먼저 붙인다
        mergeProfiles(pack, model)
        // 댓글 붙이기
        mergeReplies(pack, model, false)
    }

    // 댓글 작성
    fun appendReply(model: ComposePostReplyModel) {
        // Does nothing until applyDetail has stored a pack.
        val pack = detailPack ?: return
        // 댓글 붙이기
        addReplyData(pack, model)
    }

    // 컴포넌트 설정 해제
    fun clearWorkingReply() {
        // Both subjects go back to their empty values, and the host is told directly that no reply
        // is being worked on.
        workingReplyId.setValue(0L)
        workingReplyIds.setValue(emptyList())
        callback.onWorkingReplyUpdated(null, false)
    }

    // 댓글 삭제
    fun removeReply(replyId: Long, isRemoved: Boolean) {
        // Only a confirmed removal changes the count. Example: replyCount 10 becomes 9, and 9 is
        // reported to the host.
        if (isRemoved) {
            // Clears the working id only when it points at this reply, so a different reply being
            // edited keeps its focus.
            workingReplyId.compareAndSet(replyId, 0L)
            detailPack?.let {
                it.replyCount -= 1
                callback.onReplyCountUpdated(it.replyCount)
            }
        }
        // A confirmed removal drops every row with this replyId inside one atomic update; when
        // isRemoved is false the rows stay where they are.
        replySection.atomic {
            if (isRemoved) {
                removeAll { it.replyId == replyId }
            } else {
                for (reply in this) {
                    if (reply.replyId == replyId) {
                        workingReplyIds.value
                    }
                }
            }
        }
        // In both cases the id leaves the removing list, so the reply no longer counts as being
        // removed once the outcome is known.
        val ids = workingReplyIds.value
        val newIds = ids.toMutableList()
        newIds.remove(replyId)
        workingReplyIds.compareAndSet(ids, newIds.toList())
    }

    // 좋아요 상태 변경
    fun updateLike(newIsLiked: Boolean, success: Boolean) {
        // Reset before the success check, so a failed request still lets the next tap through
        // onLike.
        likeState.working.setValue(false)
        if (!success) {
            return
        }
        // 버튼 설정
        likeState.isLiked.setValue(newIsLiked)
        // 좋아요 개수 설정 (올렸다면 올렸다고 설정)
        likeState.noLikes.setValue(likeState.noLikes.value + if (newIsLiked) 1 else -1)

        // Without a pack, the like list stays unchanged and the host gets no onLikeStateUpdated
        // call.
        val pack = detailPack ?: return
        val session = pack.set.session
        // 좋아요 리스트 설정 (새 아이디 까지 추가)
        val likeList = likeState.likeList
        val list = likeState.likeList.value.toMutableList()
        // Unliking removes the entries the closure matches for the session. Liking inserts the
        // session's home id and image at the front, or nulls when there is no session.
        if (!newIsLiked) {
            // 제거 하기
            list.removeAll(DetailPostAdapterUpdateLikeMatchesUserClosure(session, this, success, newIsLiked))
        } else {
            // 추가 하기
            list.add(0, DetailLikeModel(session?.homeId, session?.image))
        }
        likeList.setValue(list.toList())
        callback.onLikeStateUpdated(newIsLiked, likeState.noLikes.value)
    }

    // 모든 데이터 제거
    private fun clearAll() {
        // Each section is cleared in its own atomic block, and the content is asked to update once
        // at the end.
        detailPack = null
        title = null
        description = null
        topSection.atomic { clear() }
        reactionSection.atomic { clear() }
        loadingItem = null
        allowNewReply = false
        replySection.atomic { clear() }
        content.requestUpdate()
    }

    // 빌드
    private fun buildDetailPack(postSet: DetailPostSet): DetailPack {
        // Each part becomes one item in the same order, and each item takes a fresh id from
        // nextId.
        val parts = postSet.model.parts
        val items = parts.map { part ->
            buildPostItem(postSet, part)
        }
        // 상단 데이터 만들기
        topSection.atomic {
            // title and description are set inside the same atomic block that refills the items,
            // so they change in the same section update.
            clear()
            title = postSet.model.title
            addAll(items)
            description = buildDescription(postSet)
        }
        // The like state is reset to this post's values, and the same subjects are kept so the new
        // Reaction item shares them.
        likeState.working.setValue(false)
        likeState.isLiked.setValue(postSet.model.isLiked)
        likeState.noLikes.setValue(postSet.model.likeCount)
        likeState.likeList.setValue(postSet.model.likes)
        // Reaction
        val reaction = buildReaction(postSet)
        reactionSection.atomic(DetailPostAdapterApplyDetailSetReplaceReactionClosure(reaction))
        // BGM이랑 IMGS
        val bgmSet = buildBgmSet(postSet.model)
        // Built from the same item objects that were added to topSection, so an Image taken from
        // the list works as a key into this map.
        val imgSet = buildImageSet(items)

        return DetailPack(postSet, bgmSet, imgSet)
    }

    // 댓글 작성자들 추가
    private fun mergeProfiles(pack: DetailPack, addArgs: DetailPostAppendModel) {
        // Profiles added later win on a duplicate key: if both maps contain "a", the profile from
        // addArgs is kept.
        val newMap = buildMap {
            putAll(pack.profiles)
            putAll(addArgs.profiles)
        }

        pack.profiles = newMap
    }

    private fun mergeReplies(pack: DetailPack, addArgs: DetailPostAppendModel, isFirst: Boolean) {
        // Maps reply id to author id, with new replies first and existing rows second, so an
        // existing row wins on a duplicate id; it is used to find each reply's parent author.
        val oldReplyIds: Map<Long, String?> = buildMap {
            // 새로 받아온 답글
            for ((rid, replyModel) in addArgs.replies) {
                Pair(rid, replyModel.homeId).let { (key, value) -> put(key, value) }
            }
            // 기존 답글
            for (reply in replySection) {
                Pair(reply.replyId, reply.replierTid).let { (key, value) -> put(key, value) }
            }
        }

        // 해당 답글들을 만들고
        val newReplies = addArgs.replies.values.map { reply ->
            val replier = oldReplyIds[reply.parentId]
            val profile = pack.profiles[reply.homeId]
            buildReply(pack.set, reply, replier, profile)
        }

        // The loading footer is dropped whenever a batch of replies arrives.
        loadingItem = null

        // 최상단 새 답글 이라면 그대로 붙이기
        if (isFirst) {
            replySection.addAll(newReplies)
            replySection.signal { -1L }
            return
        }

        // 아니라면 그냥 기존 뒤에 붙이고
        for (reply in newReplies) {
            // 중복이냐 먼저 적용
            val oldIndex = replySection.indexOfFirst { it.replyId == reply.replyId }
            // A reply already in the section replaces its old row in place, so a repeated page
            // never adds a second row.
            if (oldIndex >= 0) {
                // 중복 이면 업데이트 해버리기
                replySection[oldIndex] = reply
            } else {
                // 중복 아니면 새로운 만큼 붙이기
                val index = replySection
                    .withIndex()
                    .filter {
                        // Top-level replies match nothing, so their index is null and they go to
                        // the end of the list.
                        if (reply.parentId <= 0L)
                            return@filter false
                        // The candidates are the parent row and its other children, with their
                        // original indices kept. The reply goes right after the last candidate
                        // with an earlier date. Example: parent at index 3 (date 100) and children
                        // at 4 (110) and 5 (130); a reply dated 120 is inserted at index 5.
                        it.value.replyId == reply.parentId || it.value.parentId == reply.parentId
                    }
                    .lastOrNull {
                        reply.date > it.value.date
                    }
                    ?.run { if (index >= 0) index + 1 else replySection.size }

                // 붙이기
                replySection.add(index ?: replySection.size, reply)
            }
        }
        // The section is signalled once after the whole batch rather than once per row.
        replySection.signal { -1L }
    }

    // 댓글 데이터 추가
    private fun addReplyData(pack: DetailPack, model: ComposePostReplyModel) {
        // The count is updated and reported before the allowNewReply check, so the header count
        // grows even when no row is inserted.
        pack.replyCount += 1
        callback.onReplyCountUpdated(pack.replyCount)

        if (!allowNewReply) return

        // A null parentId becomes 0, which gives no siblings, so a new top-level reply goes to the
        // end.
        val parentId = model.parentId ?: 0L
        val siblings = if (parentId > 0L) {
            replySection
                .withIndex()
                .filter { (_, reply) ->
                    reply.replyId == parentId
                            || reply.parentId == parentId
                }
        } else {
            emptyList()
        }

        // The reply is placed after the last parent or sibling with an earlier date, as in
        // mergeReplies; with no such row it goes to the end.
        val index = siblings.lastOrNull {
            model.date > it.value.date
        }?.run { if (index >= 0) index + 1 else replySection.size }

        // The first match in list order supplies the replier passed to buildReply; with no
        // siblings it is null.
        val parentTid = siblings.firstOrNull()?.value?.parentTid

        val replyNo = buildReply(
            pack.set, model, parentTid
        )

        replySection.add(index ?: replySection.size, replyNo)
        // Signals the section with the newly built reply so it can react to that specific row.
        replySection.signal(DetailPostAdapterAppendReplyDataClosure(replyNo))
    }

    /**
     * The folder path is joined with " > ". Example: names ["A", "B"] give "A > B"; a post with no
     * folder gives "".
     */
    private fun buildDescription(set: DetailPostSet) = Description(
        nextId(),
        set.session?.let { body ->
            body.homeId
        },
        set.model.ownerTid,
        set.model.owner.userNo,
        set.model.owner.nickname,
        set.model.owner.image,
        set.model.tags,
        set.model.publishedDate,
        set.model.createdDate,
        set.model.readAuth,
        set.model.folder?.nameList().orEmpty().joinToString(" > "),
        set.model.sourceType,
        set.model.sourceLink,
        set.model.sourceTitle,
        set.model.writer?.identity,
        set.model.writer?.nickname,
        set.model.enableSympathy,
        set.model.postId,
        set.model.postRaw
    )

    /**
     * The when covers each DetailPostPart type the shown branches handle, and each part keeps its
     * part data. Image is flagged by comparing the session homeId with the writer identity, which
     * is also true when both are null.
     */
    private fun buildPostItem(set: DetailPostSet, part: DetailPostPart) = when (part) {
        is DetailPostPart.Text ->
            Text(
                nextId(),
                part
            )

        is DetailPostPart.Image ->
            Image(
                nextId(),
                part,
                set.session?.homeId == set.model.writer?.identity
            )

        is DetailPostPart.File ->
            File(
                nextId(),
                part
            )

        is DetailPostPart.Acticon ->
            Acticon(
                nextId(),
                part
            )

        is DetailPostPart.Avatar ->
            Avatar(
                nextId(),
                part
            )

        is DetailPostPart.Aire ->
            Aire(
                nextId(),
                part
            )

        is DetailPostPart.AireLink ->
            AireLink(
                nextId(),
                part
            )

        is DetailPostPart.Jukebox ->
            Jukebox(
                nextId(),
                part,
                set.model.title,
                set.model.ownerTid
            )

        is DetailPostPart.Nate ->
            Nate(
                nextId(),
                part
            )

        is DetailPostPart.Media ->
            Media(
                nextId(),
                part
            )
    }

    /**
     * Takes the writer's nickname when it differs from the session name and the session nickname
     * otherwise, and shares the four likeState subjects with the row.
     */
    private fun buildReaction(set: DetailPostSet): Reaction {
        return Reaction(
            nextId(),
            set.session?.homeId,
            set.session?.image,
            set.model.postId,
            if (set.model.writer?.nickname != set.session?.name) {
                set.model.writer?.nickname // 타인 포스트 일 때
            } else {
                set.session?.nickname // 자신 포스트 일 때
            },
            set.model.ownerTid,
            set.model.postRaw,
            likeState.working,
            likeState.isLiked,
            likeState.noLikes,
            likeState.likeList
        )
    }

    /**
     * Adds one BGM item per Jukebox part, in part order, filling the keyed fields from the part,
     * and then records the owner tid and owner.
     */
    private fun buildBgmSet(model: DetailPostModel) = CyBGMDataSet().apply {
        model.parts.filterIsInstance<DetailPostPart.Jukebox>().map {
            CyBGMDataSet.BGMItem().apply {
                set("LINK_CODE", it.linkCode)
                set("COVERART_FRONT", it.thumbnail)
                set("SONG_NAME", it.titleText)
                set("ARTIST_NAME", it.siteName)
                set("ALBUM_NAME", it.description)
                set("SERVICE_YN", "Y")
            }
        }.forEach { addItem(it) }

        setTid(model.ownerTid)
        setOwner(model.owner)
    }

    /**
     * The index counts images only. Example: parts [Text, Image a, File, Image b] map a to 0 and b
     * to 1, each with "width,height,url" such as "640,480,url".
     */
    private fun buildImageSet(list: List<DetailPostItem>): Map<Image, Pair<Int, String>> = list.filterIsInstance<Image>()
        .withIndex()
        .map {
            val index = it.index
            val image = it.value
            image to Pair(index, "${image.content.width},${image.content.height},${image.content.url}")
        }.toMap()

    /**
     * Builds a row from a server reply. The matching profile's image and nickname take precedence
     * over the reply's own; a non-null anonymousNick sets the anonymous flag and its text.
     */
    private fun buildReply(
        set: DetailPostSet,
        model: DetailPostReplyModel,
        replier: String?,
        profile: DetailPostProfileModel?
    ) = Reply(
        nextId(),
        set.model.postId,
        model.id,
        model.parentId,
        set.session?.homeId,
        set.model.ownerTid,
        model.homeId,
        replier,
        profile?.image ?: model.thumb,
        set.session?.image,
        profile?.nickname ?: model.nickname.orEmpty(),
        model.anonymousNick ?: "",
        model.anonymousNick != null,
        model.date,
        model.readAuth,
        set.model.writeAuth,
        WatchSubject(model.parts),
        workingReplyId.convert(DetailPostAdapterBuildReplyClosure(model)),
        workingReplyIds.convert(DetailPostAdapterBuildReplyIsRemovingClosure(model))
    )

    /**
     * Builds a row for a reply the user just wrote. A null parentId makes the reply its own
     * parent, and the author fields all come from the session.
     */
    private fun buildReply(set: DetailPostSet, model: ComposePostReplyModel, replier: String?) = Reply(
        nextId(),
        set.model.postId,
        model.replyId,
        model.parentId ?: model.replyId,
        set.session?.homeId,
        set.model.ownerTid,
        set.session?.homeId,
        replier,
        set.session?.image,
        set.session?.image,
        set.session?.nickname.orEmpty(),
        "",
        false,
        model.date,
        model.readAuth,
        set.model.writeAuth,
        WatchSubject(model.parts),
        workingReplyId.convert(DetailPostAdapterBuildReplyComposedIsReplyingClosure(model)),
        workingReplyIds.convert(DetailPostAdapterBuildReplyComposedIsRemovingClosure(model))
    )

    /**
     * Implemented by the screen hosting the list; it receives requests and state changes from the
     * adapter.
     */
    interface Callback {
        fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean>
        fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent>
        fun onLikeStateUpdated(isLiked: Boolean, likeCount: Int)
        fun onReplyCountUpdated(replyCount: Int)
        fun onMoreReplyRequest()
        fun onLike(homeId: String, postId: String, isLiked: Boolean)
        fun onReplyRemove(homeId: String, postId: String, replyId: Long)
        fun onWorkingReplyUpdated(replyId: Long?, isSecret: Boolean)
    }

    /**
     * Everything detail holders may ask of the adapter. ContentCallbackImpl is the only
     * implementation shown.
     */
    interface ContentCallback {
        val bodyUrlAdapter: ContentView.UrlAdapter
        val replyUrlAdapter: ContentView.UrlAdapter
        fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean>
        fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent>
        fun onReplyOnReply(data: Reply)
        fun onReplyModifying(data: Reply)
        fun onReplyRemove(data: Reply)
        fun onReplyRemoved(data: Reply)
        fun onLike(homeId: String, postId: String)
        val imageSet: Map<Image, Pair<Int, String>>
        val bgmSet: CyBGMDataSet
        val folder: DetailPostFolderModel?
    }

    companion object {
        /**
         * Starts at 0 and grows by one per call, shared by every adapter instance and never reset.
         */
        private var incrementalId = 0L

        private fun nextId() = incrementalId++
    }
}
