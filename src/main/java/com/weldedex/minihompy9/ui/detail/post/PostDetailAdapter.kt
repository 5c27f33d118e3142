/*
 * Shows a post's detail page in a RecyclerView as three sections in order: the body items
 * converted from the post's content models, a reaction row, and the replies with a count head and
 * an optional loading footer. applyDetail clears everything, builds these sections and a DetailSet
 * (the model, jukebox BGM and an image index), then adds the first page of replies. When the
 * reader scrolls near the end, a loading footer appears and the host is asked for the next page,
 * which appendDetail merges in. appendReply adds a reply the user has just written. The reply
 * section's ranged handler, driven by signals, decides whether to show the loading footer, allow
 * new replies to be inserted, or scroll to a reply. View holders call back through
 * ContentCallbackImpl, which reads the current DetailSet and forwards to the host Callback.
 */
package com.weldedex.minihompy9.ui.detail.post

import android.content.Intent
import android.support.annotation.StringRes
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.weldedex.minihompy.bgm.service.CyBGMDataSet
import com.weldedex.minihompy.detail.data.ContentModel
import com.weldedex.minihompy.detail.data.DetailReplyWriter
import com.weldedex.minihompy.detail.data.ReplyItemData
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.section.Section
import com.weldedex.minihompy9.common.section.SectionContent
import com.weldedex.minihompy9.common.section.SectionVisual
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.common.util.toIntOr
import com.weldedex.minihompy9.common.util.toLongOr
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.ExtraLinearLayoutManager
import com.weldedex.minihompy9.ui.common.LoadingViewHolder
import com.weldedex.minihompy9.ui.detail.common.DetailLikeAdapter
import com.weldedex.minihompy9.ui.detail.common.vh.DetailAvatarViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailContentViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailReplyHeadViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailTextViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailTitleViewHolder
import com.weldedex.minihompy9.ui.detail.post.vh.DetailAireLinkViewHolder
import com.weldedex.minihompy9.ui.detail.post.vh.DetailFileViewHolder
import com.weldedex.minihompy9.ui.detail.post.vh.DetailImageViewHolder
import com.weldedex.minihompy9.ui.detail.post.vh.DetailJukeboxViewHolder
import com.weldedex.minihompy9.ui.detail.post.vh.DetailMediaViewHolder
import com.weldedex.minihompy9.ui.detail.post.vh.DetailPostDescriptionViewHolder
import com.weldedex.minihompy9.ui.detail.post.vh.DetailPostReactionViewHolder
import com.weldedex.minihompy9.ui.detail.post.vh.DetailPostReplyViewHolder
import com.weldedex.minihompy9.ui.detail.post.vh.DetailYoutubeViewHolder
import com.weldedex.minihompy9.ui.detail.post.vm.PostAppendModel
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailModel
import com.weldedex.minihompy9.ui.detail.post.vm.PostFolderModel
import com.weldedex.minihompy9.ui.detail.post.vm.PostReplyPart
import com.weldedex.minihompy9.ui.detail.post.vm.PostTempReplyModel
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import io.reactivex.Single

/**
 * The host's Callback receives requests for more replies, reply count, working reply and like
 * state changes, and permission and activity-result requests.
 */
class PostDetailAdapter(callback: Callback) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
    private val callback: Callback = callback

    /**
     * Becomes true only in the reply section's -1L branch, once the loaded replies cover
     * detailSet.replyCount, and is reset by clearDetail; until then buildTempReply counts a new
     * reply but does not insert it.
     */
    internal var allowNewReply: Boolean = false

    /**
     * Items count as the same when their ids match; every id comes from nextIncrementalId, so an
     * item rebuilt from the same data gets a new id.
     */
    private val content = bind(object : SectionContent<PostDetailItem>(this) {
        override fun areItemsTheSame(oldItem: PostDetailItem, newItem: PostDetailItem): Boolean {
            return oldItem.id == newItem.id
        }
    })

    /**
     * Each view type is an ordinal of this enum. getItemViewType, onCreateViewHolder and the
     * recycled view pool limits all use these ordinals, so they keep working if constants are
     * reordered, as long as each branch still matches.
     */
    private enum class Type {
        TITLE, TEXT, IMAGE, FILE, ACTICON, AVATAR, AIRE_LINK, AIRE, JUKEBOX, NATE, YOUTUBE, MEDIA,
        DESCRIPTION, REACTION, REPLY_HEAD, REPLY, LOAD
    }

    /**
     * Assigned in onAttachedToRecyclerView. The reply section's scroll-to-highlight branch uses
     * it, so reaching that branch before the adapter is attached throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var layoutManager: LinearLayoutManager

    /**
     * Holds the state for the post currently shown. imageSet maps each body image to its index
     * among the images and a "width,height,url" key.
     */
    internal class DetailSet(val model: PostDetailModel,
                             val bgmSet: CyBGMDataSet,
                             val imageSet: Map<PostDetailItem.Image, Pair<Int, String>>) {
        /**
         * Starts from the server count, goes up in buildTempReply and down in afterRemoveReply.
         * The reply head and the load-more check both read it.
         */
        var replyCount: Int = model.replyCount
        /**
         * Writer profiles keyed by identity; buildAppendProfiles merges later pages in, and a
         * later page's entry replaces an earlier one with the same key.
         */
        var profiles: Map<String, DetailReplyWriter> = model.append?.profiles ?: emptyMap()
    }

    internal var detailSet: DetailSet? = null

    internal var title: String? = null
    internal var description: PostDetailItem.PostDescription? = null

    /**
     * The title visual gets its id once, when the adapter is built, so that id stays the same
     * across applyDetail calls.
     */
    private val topSection: Section<PostDetailItem, PostDetailItem> = content.makeSection<PostDetailItem>().apply {
        visual(PostDetailAdapterTitleVisualClosure(nextIncrementalId(), this@PostDetailAdapter))
    }

    private val reactionSection: Section<PostDetailItem, PostDetailItem.PostReaction> = content.makeSection()
    /**
     * Non-null while more replies may exist. Load(false) shows the footer and lets a scroll
     * trigger loading; Load(true) marks a request in flight, and the scroll listener ignores it
     * until buildReply sets this back to null.
     */
    private var loadItem: PostDetailItem.Load? = null

    /**
     * The head is present only after a DetailSet exists. The foot is whatever loadItem holds when
     * the visual is computed, so content.requestUpdate is needed after loadItem changes.
     */
    private val replySection: Section<PostDetailItem, PostDetailItem.PostReply> = content.makeSection<PostDetailItem.PostReply>().apply {
        visual {
            SectionVisual(detailSet?.let { PostDetailItem.ReplyHead(it.replyCount) }, null, loadItem)
        }
        // highlight is the value passed to signal. buildReply passes -1L to check whether loading
        // is complete, and other callers pass a reply id to scroll to.
        ranged { items, range, visual, highlight ->
            when (highlight) {
                null -> {
                    // Do nothing.
                }

                -1L -> {
                    // range covers this section's positions including head and foot. For example,
                    // with range 10..24 and both head and foot present, 15 - 1 - 1 = 13 replies
                    // are loaded; if replyCount is 20, the loading footer is shown.
                    val replyCount = detailSet?.replyCount ?: 0
                    val totalItems = range.endInclusive - range.start + 1 -
                            (if (visual.head == null) 0 else 1) - (if (visual.foot == null) 0 else 1)
                    if (totalItems < replyCount) {
                        // Needs more items.
                        loadItem = PostDetailItem.Load(false)
                        content.requestUpdate()
                    } else {
                        // Every reply is loaded, so a newly written reply can be inserted in its
                        // place among them without going missing when later pages arrive.
                        allowNewReply = true
                    }
                }

                else -> {
                    // A missing id (index -1) is dropped by takeIf, so an unknown highlight does
                    // nothing. The +1 skips the reply head, which sits at range.start before the
                    // first reply.
                    items.indexOfFirst { it.id == highlight }.takeIf { it >= 0 }?.also {
                        layoutManager.scrollToPosition(range.start + it + 1)
                    }
                }
            }
        }
    }

    /**
     * Sets up its own layout manager and pool limits, so the host should not set a layout manager
     * on the view.
     */
    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)
        view.isDrawingCacheEnabled = true
        ExtraLinearLayoutManager(view.context).apply {
            extra = 1F
        }.also {
            layoutManager = it
            view.layoutManager = it
        }
        // Title, description, reaction, reply head and loading footer each appear at most once on
        // the page, so the pool keeps one spare of each; replies repeat and keep up to 15.
        view.recycledViewPool.also { pool ->
            pool.setMaxRecycledViews(Type.TITLE.ordinal, 1)
            pool.setMaxRecycledViews(Type.DESCRIPTION.ordinal, 1)
            pool.setMaxRecycledViews(Type.REACTION.ordinal, 1)
            pool.setMaxRecycledViews(Type.REPLY_HEAD.ordinal, 1)
            pool.setMaxRecycledViews(Type.LOAD.ordinal, 1)
            pool.setMaxRecycledViews(Type.REPLY.ordinal, 15)
        }
        // Starts loading more replies when the user scrolls down near the end. It only fires while
        // loadItem is Load(false), which stops repeated requests while one is in flight.
        view.scrollEvents().subscribe {
            val firstItem = loadItem ?: return@subscribe run {}
            if (!firstItem.isLoading && it.dy() > 0) {
                val lm = (view.layoutManager as? LinearLayoutManager)
                        ?.findLastVisibleItemPosition() ?: -1
                // With 30 items (positions 0..29), the trigger line is 27, so loading starts once
                // position 27 or later is visible, about three rows before the end.
                val triggerLine = content.size - 2 - 1
                // The footer switches to its loading state before the host is asked. appendDetail
                // is expected to return the next page, and buildReply then clears loadItem.
                if (lm != -1 && lm >= triggerLine) {
                    // Request more items
                    loadItem = PostDetailItem.Load(true)
                    content.requestUpdate()
                    callback.requestMoreReply()
                }
            }
        }
    }

    /**
     * Each item subtype maps to one Type ordinal. A new PostDetailItem subtype needs a branch here
     * and a matching view holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (content[position]) {
        is PostDetailItem.Title -> Type.TITLE
        is PostDetailItem.Text -> Type.TEXT
        is PostDetailItem.Image -> Type.IMAGE
        is PostDetailItem.File -> Type.FILE
        is PostDetailItem.Acticon -> Type.ACTICON
        is PostDetailItem.Avatar -> Type.AVATAR
        is PostDetailItem.AireLink -> Type.AIRE_LINK
        is PostDetailItem.Aire -> Type.AIRE
        is PostDetailItem.Jukebox -> Type.JUKEBOX
        is PostDetailItem.Nate -> Type.NATE
        is PostDetailItem.Youtube -> Type.YOUTUBE
        is PostDetailItem.Media -> Type.MEDIA
        is PostDetailItem.PostDescription -> Type.DESCRIPTION
        is PostDetailItem.PostReaction -> Type.REACTION
        is PostDetailItem.ReplyHead -> Type.REPLY_HEAD
        is PostDetailItem.PostReply -> Type.REPLY
        is PostDetailItem.Load -> Type.LOAD
    }.ordinal

    /**
     * Type.values()[viewType] reverses getItemViewType. Acticons and avatars share
     * DetailAvatarViewHolder, and Aire and Nate items share DetailContentViewHolder; both use
     * urlCallback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return when (Type.values()[viewType]) {
            Type.TITLE -> DetailTitleViewHolder(parent)
            Type.TEXT -> DetailTextViewHolder(parent)
            Type.IMAGE -> DetailImageViewHolder(parent, contentCallback)
            Type.FILE -> DetailFileViewHolder(parent)
            Type.ACTICON -> DetailAvatarViewHolder(parent, urlCallback)
            Type.AVATAR -> DetailAvatarViewHolder(parent, urlCallback)
            Type.AIRE_LINK -> DetailAireLinkViewHolder(parent)
            Type.AIRE -> DetailContentViewHolder(parent, urlCallback)
            Type.JUKEBOX -> DetailJukeboxViewHolder(parent, contentCallback)
            Type.NATE -> DetailContentViewHolder(parent, urlCallback)
            Type.YOUTUBE -> DetailYoutubeViewHolder(parent)
            Type.MEDIA -> DetailMediaViewHolder(parent)
            Type.DESCRIPTION -> DetailPostDescriptionViewHolder(parent, contentCallback)
            Type.REACTION -> DetailPostReactionViewHolder(parent, contentCallback)
            Type.REPLY_HEAD -> DetailReplyHeadViewHolder(parent)
            Type.REPLY -> DetailPostReplyViewHolder(parent, contentCallback)
            Type.LOAD -> LoadingViewHolder(parent)
        }
    }

    override fun getItemCount(): Int = content.size

    /**
     * Stable ids come from nextIncrementalId, so every item in the list has a distinct id.
     */
    override fun getItemId(position: Int): Long = content[position].id

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        holder.bindData(content[position])
    }

    /**
     * Clears everything first, so calling this again for another post leaves nothing from the
     * previous one. The first page of replies, if the model has one, is added as new data, so the
     * -1L check runs right away.
     */
    fun applyDetail(model: PostDetailModel) {
        clearDetail()
        detailSet = buildDetailSet(model).also { detailSet ->
            val appendData = model.append
            appendData?.let {
                buildReply(it, detailSet, true)
            }
        }
    }

    /**
     * Ignored when no detail has been applied. Profiles are merged before the replies are built,
     * so a reply on this page can find its writer's profile.
     */
    fun appendDetail(model: PostAppendModel) {
        detailSet?.also { detailSet ->
            buildAppendProfiles(model, detailSet)
            buildReply(model, detailSet, false)
        }
    }

    /**
     * Does nothing before applyDetail. Otherwise the reply count always goes up, but the reply is
     * inserted only if allowNewReply is set.
     */
    fun appendReply(model: PostTempReplyModel) {
        detailSet?.also { detailSet ->
            buildTempReply(model, detailSet)
        }
    }

    /**
     * Clears the replying flag on every reply, then tells the host that no reply is being
     * answered.
     */
    fun clearWorkingReply() {
        for (reply in replySection) {
            reply.isReplying.value = false
        }
        callback.onWorkingReplyUpdate(null, false)
    }

    /**
     * Resets the fields before clearing the sections. The reply head visual reads detailSet and
     * the footer reads loadItem, so the requestUpdate at the end redraws the page without them.
     */
    private fun clearDetail() {
        detailSet = null
        title = null
        description = null

        topSection.atomic {
            clear()
        }
        reactionSection.atomic {
            clear()
        }
        loadItem = null
        allowNewReply = false

        replySection.atomic {
            clear()
        }

        content.requestUpdate()
    }

    /**
     * Sets title and description, fills the top and reaction sections, then collects BGM and
     * images from the same body item list.
     */
    private fun buildDetailSet(data: PostDetailModel): DetailSet {
        title = data.post.title
        description = buildDescription(data)

        // Null content entries are skipped, and entries with an unknown type or missing required
        // fields turn into null in toDetailItem and are dropped.
        val items = (data.post.contentModel?.filterNotNull() ?: emptyList()).mapNotNull {
            toDetailItem(it, data)
        }
        topSection.atomic(PostDetailAdapterApplyDetailModelClosure(items))

        val reaction = buildReaction(data)
        reactionSection.atomic(PostDetailAdapterApplyDetailModelReplaceReactionClosure(reaction))

        val bgmSet = collectBgm(items, data)
        return DetailSet(data, bgmSet, collectImages(items))
    }

    /**
     * Copies the profiles into a new map instead of changing the old one, then puts this page's
     * profiles in, replacing any with the same key.
     */
    private fun buildAppendProfiles(data: PostAppendModel, detailSet: DetailSet) {
        detailSet.profiles = detailSet.profiles.toMutableMap().apply {
            for ((k,v) in data.profiles) {
                put(k, v)
            }
        }
    }

    /**
     * Converts a page of replies and either appends them (isNewData) or merges them into the
     * existing list. Either way it ends with a -1L signal so the section checks again whether more
     * loading is needed.
     */
    private fun buildReply(data: PostAppendModel, detailSet: DetailSet, isNewData : Boolean) {
        // Maps reply id to writer identity for this page and for replies already shown. Existing
        // replies are added last, so they win when an id appears in both. A reply whose parent is
        // on either side gets that parent's writer as parentTid.
        val replyTidMap : MutableMap<Long, String?> = mutableMapOf<Long, String?>().also { map ->
            data.replies.map { (replyId, value) ->
                map[replyId] = value.writer?.identity
            }
            replySection.map {
                map[it.replyId] = it.replierTid
            }
        }

        // A parentId that does not parse as a Long gives a null parentTid here, while the
        // PostReply's own parentId falls back to its replyId.
        data.replies.map { (k,v) ->
            buildReply(v, k,
                    detailSet.profiles[v.writer?.identity],
                    v.parentId.toLongOrNull()?.let { replyTidMap[it] },
                    detailSet.model
            )
        }.apply {
            // Clears the loading footer before the -1L signal, which sets it back to Load(false)
            // if loaded replies are still fewer than replyCount.
            loadItem = null
        }.let { list ->
            if (isNewData) {
                replySection.addAll(list)
                replySection.signal {
                    -1L
                }
            } else {
                // A reply already present (same replyId) is replaced where it stands; a new one is
                // inserted among its thread.
                for (target in list) {
                    replySection.indexOfFirst { it.replyId == target.replyId }.takeIf {
                        it >= 0
                    }?.apply {
                        replySection[this] = target
                    } ?: run {
                        // Only replies in the same thread are candidates: the parent itself, or
                        // replies that share its parentId. The new reply goes after the last
                        // candidate with an earlier date. For example, with [A id1 parent1 date10,
                        // B id2 parent1 date20, C id3 parent3 date15], a reply with parent 1 and
                        // date 25 matches indices 0 and 1, and B is the last earlier one, so it is
                        // inserted at 2.
                        val parentPosition =
                                (if (target.parentId > 0)
                                    replySection.withIndex().filter {
                                        it.value.replyId == target.parentId || it.value.parentId == target.parentId
                                    }
                                else
                                    emptyList<IndexedValue<PostDetailItem.PostReply>>())
                                        .lastOrNull { target.date > it.value.date }?.index ?: -1

                        // With no earlier reply in the thread, or parentId 0 or below, the reply
                        // is appended at the end.
                        replySection.add(if (parentPosition < 0) replySection.size else parentPosition + 1, target)
                    }
                }
                replySection.signal {
                    -1L
                }
            }
        }
    }

    /**
     * The count and the host's count display change before the allowNewReply check, so the total
     * stays right even when the reply itself is not inserted.
     */
    private fun buildTempReply(data: PostTempReplyModel, detailSet: DetailSet) {
        detailSet.replyCount += 1
        callback.onReplyCountUpdate(detailSet.replyCount)

        if (!allowNewReply) {
            return
        }

        val parentId = data.parentId ?: 0L

        // Placed with the same thread rule as buildReply's merge. A null parentId becomes 0, so a
        // top-level reply goes to the end.
        val parents = if ((parentId)  > 0)
            replySection.withIndex().filter {
                it.value.replyId == parentId || it.value.parentId == parentId
            }
                else
            emptyList<IndexedValue<PostDetailItem.PostReply>>()
        val parentPosition = parents.lastOrNull { data.date > it.value.date }?.index ?: -1

        val addPosition =  if (parentPosition < 0) replySection.size else parentPosition + 1
        // parentTid comes from the first reply found in the thread, or is null when there is none.
        // After the reply is inserted, it is passed in the signal, which the ranged handler may
        // use to scroll to it.
        buildReply(data, parents.firstOrNull()?.value?.parentTid, detailSet.model).also {
            replySection.add(addPosition, it)
            replySection.signal(PostDetailAdapterAppendReplyDataClosure(it))
        }
    }

    /**
     * Builds the single description item. A missing folder gives an empty path, a sourceType that
     * cannot be parsed becomes 0, and sympathy is enabled only when spCount is positive.
     */
    private fun buildDescription(data: PostDetailModel): PostDetailItem.PostDescription =
            PostDetailItem.PostDescription(
                    id = nextIncrementalId(),
                    sessionTid = data.session?.homeId,
                    ownerTid = data.ownerTid,
                    ownerNick = data.owner.nickname,
                    ownerThumb = data.owner.image,
                    tagList = data.post.tagList?.mapNotNull { it.name } ?: emptyList(),
                    publishedDate = data.post.publishedDate,
                    createdDate = data.post.createdDate,
                    auth = data.post.postAuth,
                    folderPath = data.folder?.path ?: "",
                    sourceType = data.post.sourceType.toIntOr(0),
                    sourceLink = data.post.sourceLink,
                    sourceTitle = data.post.sourceTitle,
                    creatorTid = data.writer?.identity,
                    creatorNick = data.writer?.nickname,
                    enableSympathy = data.detail.spCount > 0,
                    postId = data.postId,
                    postData = data.post
            )

    /**
     * Chooses the item by content type. "IMAGE" and "image" both become Image. "AVAT", "VODE" and
     * "acticon" need a non-blank sub_type1, contentNo or value, or the entry is dropped. For
     * "media", media_type picks jukebox, YouTube or Nate, and any other media type becomes a
     * generic Media item. Download is allowed when the session home id equals the writer identity,
     * which is also true when both are null.
     */
    private fun toDetailItem(data: ContentModel, model: PostDetailModel): PostDetailItem? =
            when (data.type) {
                "IMAGE", "image" -> PostDetailItem.Image(
                        id = nextIncrementalId(),
                        url = data.url,
                        width = data.width.toIntOr(0),
                        height = data.height.toIntOr(0),
                        allowDownload = model.session?.homeId == model.writer?.identity,
                        description = data.description
                )
                "AVAT" -> data.sub_type1?.takeUnless { it.isBlank() }?.let {
                    PostDetailItem.Avatar(
                            id = nextIncrementalId(),
                            contentNo = data.product_seq,
                            avatarType = it,
                            thumbnail = data.value ?: data.image,
                            animation = data.animatedImg,
                            soundPath = data.sound_path
                    )
                }
                "VODE" -> data.contentNo?.takeUnless { it.isBlank() }?.let {
                    PostDetailItem.Aire(
                            id = nextIncrementalId(),
                            contentNo = it,
                            contentType = "VODE",
                            thumbnail = data.thumbnailUrl ?: data.thumbOriImage2d,
                            width = data.width.toIntOr(0),
                            height = data.height.toIntOr(0)
                    )
                }
                "media" -> when (data.media_type) {
                    "jukebox" -> PostDetailItem.Jukebox(
                            id = nextIncrementalId(),
                            linkCode = data.link_code,
                            image = data.image,
                            title = data.title,
                            siteName = data.site_name,
                            description = data.description,
                            postTitle = model.post.title,
                            ownerTid = model.ownerTid
                    )
                    "video/youtube" -> PostDetailItem.Youtube(
                            id = nextIncrementalId(),
                            thumb = data.image,
                            linkUrl = data.url,
                            title = data.title
                    )
                    "video/nate" -> PostDetailItem.Nate(
                            id = nextIncrementalId(),
                            contentId = data.video_id,
                            thumbnail = data.image
                    )
                    else -> PostDetailItem.Media(
                            id = nextIncrementalId(),
                            thumb = data.image,
                            title = data.title,
                            description = data.description,
                            siteName = data.site_name,
                            linkUrl = data.url,
                            ownerTid = data.owner_tid,
                            postId = data.item_seq
                    )
                }
                "aire" -> PostDetailItem.AireLink(
                        id = nextIncrementalId(),
                        thumb = data.thumbnailUrl,
                        title = data.title,
                        description = data.description,
                        siteName = data.site_name,
                        auth = data.auth,
                        type = data.vodType,
                        contentNo = data.movieSeq
                )
                "file" -> PostDetailItem.File(nextIncrementalId(), data.name)
                "text" -> PostDetailItem.Text(nextIncrementalId(), data.value)
                "acticon" -> data.value?.takeUnless { it.isBlank() }?.let {
                    PostDetailItem.Acticon(nextIncrementalId(), it)
                }
                else -> null
            }


    /**
     * The like count, liked flag and like list are wrapped in WatchSubjects so the reaction view
     * holder can change them after binding. writer is the writer's nickname unless it equals the
     * session name, in which case the session nickname is used.
     */
    private fun buildReaction(data: PostDetailModel): PostDetailItem.PostReaction =
            PostDetailItem.PostReaction(
                    id = nextIncrementalId(),
                    sessionTid = data.session?.homeId,
                    sessionThumb = data.session?.image,
                    postId = data.postId,
                    writer = if(data.writer?.nickname != data.session?.name)
                        data.writer?.nickname
                    else
                        data.session?.nickname,
                    ownerTid = data.ownerTid,
                    postData = data.post,
                    likeCount = WatchSubject(data.likeCount),
                    isLiked = WatchSubject(data.isLiked),
                    likeList = WatchSubject(data.likes.map {
                        DetailLikeAdapter.Data(
                                it.identity,
                                it.image
                        )
                    })
            )

    /**
     * Only jukebox items are kept and converted into the BGM set, in body order; the set is then
     * tagged with the owner's tid and owner.
     */
    @Suppress("UNCHECKED_CAST")
    private fun collectBgm(data: List<PostDetailItem>, model: PostDetailModel): CyBGMDataSet =
            CyBGMDataSet().also { bgm ->
                val jukeboxes = data.asSequence()
                        .filter(PostDetailAdapterCollectBgmInlinedFilterIsInstanceClosure) as Sequence<PostDetailItem.Jukebox>
                for (item in jukeboxes.map(PostDetailAdapterCollectBgmClosure)) {
                    bgm.addItem(item)
                }
                bgm.tid = model.ownerTid
                bgm.owner = model.owner
            }

    /**
     * i counts only images, so with [Text, Image, Text, Image] the two images get indices 0 and 1.
     * Each key string is "width,height,url".
     */
    @Suppress("UNCHECKED_CAST")
    private fun collectImages(data: List<PostDetailItem>): Map<PostDetailItem.Image, Pair<Int, String>> =
            mutableMapOf<PostDetailItem.Image, Pair<Int, String>>().also { m ->
                (data.asSequence()
                        .filter(PostDetailAdapterCollectImageInlinedFilterIsInstanceClosure) as Sequence<PostDetailItem.Image>)
                        .forEachIndexed { i, image ->
                            m[image] = i to "${image.content.width},${image.content.height},${image.content.url}"
                        }
            }

    /**
     * Builds a server reply. The given profile's image and nickname come first, then the reply's
     * own writer fields, and the nickname falls back to "". A parentId that does not parse falls
     * back to replyId, so a top-level reply is its own parent.
     */
    private fun buildReply(data: ReplyItemData, replyId: Long, writer: DetailReplyWriter?,
                           dstReplierTid: String?, model: PostDetailModel): PostDetailItem.PostReply =
            PostDetailItem.PostReply(
                    id = nextIncrementalId(),
                    postId = model.postId,
                    replyId = replyId,
                    parentId = data.parentId.toLongOr(replyId),
                    sessionTid = model.session?.homeId,
                    ownerTid = model.ownerTid,
                    replierTid = data.writer?.identity,
                    parentTid = dstReplierTid,
                    replierThumb = writer?.image ?: data.writer?.image,
                    sessionThumb = model.session?.image,
                    replierNick = writer?.nickname ?: data.writer?.nickname ?: "",
                    anonymousNick = data.anonymousName ?: "",
                    isAnonymous = data.isAnonymousOwner,
                    date = data.createdDate,
                    readAuth = data.commentAuth,
                    writeAuth = model.post.commentWriteAuth,
                    parts = WatchSubject(data.contentModel?.mapNotNull {
                        it?.let { part -> toReplyPart(part) }
                    } ?: emptyList()),
                    isReplying = WatchSubject(false)
            )

    /**
     * Builds a reply the session user has just written. The session supplies the replier fields,
     * it is never anonymous, and a null parentId makes it its own parent.
     */
    private fun buildReply(data: PostTempReplyModel, tid: String?, model: PostDetailModel): PostDetailItem.PostReply =
            PostDetailItem.PostReply(
                    id = nextIncrementalId(),
                    postId = model.postId,
                    replyId = data.replyId,
                    parentId = data.parentId ?: data.replyId,
                    sessionTid = model.session?.homeId,
                    ownerTid = model.ownerTid,
                    replierTid = model.session?.homeId,
                    parentTid = tid,
                    replierThumb = model.session?.image,
                    sessionThumb = model.session?.image,
                    replierNick = model.session?.nickname ?: "",
                    anonymousNick = "",
                    isAnonymous = false,
                    date = data.date,
                    readAuth = data.readAuth,
                    writeAuth = model.post.commentWriteAuth,
                    parts = WatchSubject(data.parts),
                    isReplying = WatchSubject(false)
            )

    /**
     * Reply parts use different fields from body items: image size from orgImgWidth and
     * orgImgHeight, the URL from value, and the Aire number from product_seq. Unknown types give
     * null, and the caller drops them.
     */
    private fun toReplyPart(data: ContentModel): PostReplyPart? =
            when (data.type) {
                "IMAGE", "image" -> PostReplyPart.Image(
                        data.value,
                        data.orgImgWidth.toIntOr(0),
                        data.orgImgHeight.toIntOr(0)
                )
                "AVAT" -> data.sub_type1?.takeUnless { it.isBlank() }?.let {
                    PostReplyPart.Avatar(
                            data.product_seq,
                            it,
                            data.value,
                            data.animatedImg,
                            data.sound_path,
                            data.sub_type2,
                            data.title
                    )
                }
                "VODE" -> data.product_seq?.takeUnless { it.isBlank() }?.let {
                    PostReplyPart.Aire(
                            it,
                            "VODE",
                            data.value,
                            data.width.toIntOr(0),
                            data.height.toIntOr(0)
                    )
                }
                "text" -> PostReplyPart.Text(data.value)
                "acticon" -> data.value?.takeUnless { it.isBlank() }?.let {
                    PostReplyPart.Acticon(it, data.product_seq, data.acticon_no, data.title)
                }
                else -> null
            }

    /**
     * Must be declared before urlCallback, because UrlAdapterCallback reads
     * contentCallback.bodyUrlAdapter while it is being built; swapping the two would make that
     * read happen before contentCallback is set.
     */
    private val contentCallback = ContentCallbackImpl()
    private val urlCallback = UrlAdapterCallback()

    private inner class UrlAdapterCallback : DetailAvatarViewHolder.Callback, DetailContentViewHolder.Callback {
        override val urlAdapter: ContentView.UrlAdapter = contentCallback.bodyUrlAdapter
    }

    /**
     * Each getter reads detailSet when it is called, so after clearDetail the view holders get an
     * empty image map, a new empty CyBGMDataSet on each access, and a null folder.
     */
    private inner class ContentCallbackImpl : ContentCallback {
        override val fragmentManager: FragmentManager
            get() = callback.fragmentManager

        override val imageSet: Map<PostDetailItem.Image, Pair<Int, String>>
            get() = detailSet?.imageSet ?: emptyMap()

        override val bgmSet: CyBGMDataSet
            get() = detailSet?.bgmSet ?: CyBGMDataSet()

        override val folder: PostFolderModel?
            get() = detailSet?.model?.folder

        override val bodyUrlAdapter: ContentView.UrlAdapter = ThumbnailUrlAdapter()
        override val replyUrlAdapter: ContentView.UrlAdapter = AvatarThumbnailAdapter()

        override fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean> =
                callback.permissionRequests(function, *permissions)

        override fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent> =
                callback.resultRequests(intent, requestCode)

        /**
         * Acts as a toggle. Any reply currently being answered is switched off first. Tapping that
         * same reply leaves none active; tapping another one makes it active, reports its parentId
         * and whether readAuth is 0, and signals the section with it.
         */
        override fun replyOnReply(data: PostDetailItem.PostReply) {
            val isOnWorking = replySection.firstOrNull {
                it.isReplying.value == true
            }?.also {
                it.isReplying.value = false
                callback.onWorkingReplyUpdate(null, false)
            }
            if (isOnWorking == null || isOnWorking.id != data.id) {
                data.isReplying.value = true
                callback.onWorkingReplyUpdate(data.parentId, data.readAuth == 0)
                replySection.signal(ReplyIdKeySelector(data))
            }
        }

        override fun beforeModifyReply(data: PostDetailItem.PostReply) {
            replySection.signal(ReplyIdSelector(data))
        }

        /**
         * Removes the reply from the section and lowers the count. The count changes only while a
         * DetailSet exists.
         */
        override fun afterRemoveReply(data: PostDetailItem.PostReply) {
            replySection.removeAll(ReplyMatcher(data))
            if (data.isReplying.value != true) {
                callback.onWorkingReplyUpdate(null, false)
            }
            detailSet?.also {
                it.replyCount -= 1
                callback.onReplyCountUpdate(it.replyCount)
            }
        }

        override fun updateLikeState(isLiked: Boolean, likeCount: Int) {
            callback.onLikeStateUpdate(isLiked, likeCount)
        }
    }

    /**
     * The counter is shared by every adapter instance and only increases, so ids stay distinct
     * across instances and across applyDetail calls; it is not thread-safe, so it is meant to be
     * used from the main thread.
     */
    companion object {
        internal var incrementalId = 0L
        private fun nextIncrementalId(): Long = incrementalId++
    }

    interface Callback {
        val fragmentManager: FragmentManager

        fun requestMoreReply()
        fun onReplyCountUpdate(replyCount: Int)
        fun onWorkingReplyUpdate(replyId: Long?, isSecret: Boolean)
        fun onLikeStateUpdate(isLiked: Boolean, likeCount: Int)

        fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean>
        fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent>
    }

    /**
     * Given to view holders that need the host, post-level data, or reply actions. It is
     * implemented only by ContentCallbackImpl.
     */
    interface ContentCallback {
        val fragmentManager: FragmentManager

        val bodyUrlAdapter: ContentView.UrlAdapter
        val replyUrlAdapter: ContentView.UrlAdapter

        val imageSet: Map<PostDetailItem.Image, Pair<Int, String>>
        val bgmSet: CyBGMDataSet
        val folder: PostFolderModel?

        fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean>
        fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent>

        fun replyOnReply(data: PostDetailItem.PostReply)
        fun beforeModifyReply(data: PostDetailItem.PostReply)
        fun afterRemoveReply(data: PostDetailItem.PostReply)

        fun updateLikeState(isLiked: Boolean, likeCount: Int)
    }
}
