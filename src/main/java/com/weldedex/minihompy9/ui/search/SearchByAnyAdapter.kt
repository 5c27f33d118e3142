/*
 * Shows search results as a three-column grid of posts and video items, with a full-width loading
 * cell at the end while more results remain. Server results of three kinds are each turned into an
 * Item.Post, added to one section of the bound content, and read back by position for counts, ids,
 * view types and binding. Selection mode and the selected list live in two subjects that every
 * Post item shares, so bound cells update their badges and checks when select() changes them. Cell
 * taps go through ContentCallback to the host's Callback, and scroll events on the attached
 * RecyclerView feed LoadMoreScrollListener.
 */
package com.weldedex.minihompy9.ui.search

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.section.SectionVisual
import com.weldedex.minihompy9.common.util.NumberUtils
import com.weldedex.minihompy9.common.util.StringUtils
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.rx.ValueSubject
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.remote.allerio.vo.GetContentListResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetMashListResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetPostListResult
import com.weldedex.minihompy9.remote.weldedex.vo.common.PostListResult
import com.weldedex.minihompy9.ui.common.ExtraGridLayoutManager
import com.weldedex.minihompy9.ui.common.LoadingViewHolder
import com.weldedex.minihompy9.ui.common.addGridDecoration
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.search.SearchByAnyAdapter.Item.Load
import com.weldedex.minihompy9.ui.search.SearchByAnyAdapter.Item.Post
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.RxView

class SearchByAnyAdapter(
        val callback: Callback
) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {

    companion object

    /**
     * Implemented by the host screen; it receives cell taps and, unlike ContentCallback, also
     * carries onLoadMore.
     */
    interface Callback {
        fun onSelect(homeId: String, postId: String)
        fun onPostEnter(homeId: String, postId: String)
        fun onAireEnter(contentNo: String, contentType: String)
        fun onLoadMore()
    }

    /**
     * The narrower interface handed to each ViewHolder, so cells can report taps but have no way
     * to request more data.
     */
    interface ContentCallback {
        fun onSelect(homeId: String, postId: String)
        fun onPostEnter(homeId: String, postId: String)
        fun onAireEnter(contentNo: String, contentType: String)
    }

    /**
     * Forwards each cell call to the adapter's callback unchanged, with the same arguments.
     */
    private inner class ContentCallbackRelay : ContentCallback {
        override fun onSelect(homeId: String, postId: String) =
                callback.onSelect(homeId, postId)

        override fun onPostEnter(homeId: String, postId: String) =
                callback.onPostEnter(homeId, postId)

        override fun onAireEnter(contentNo: String, contentType: String) =
                callback.onAireEnter(contentNo, contentType)
    }

    private val contentCallback = ContentCallbackRelay()
    /**
     * Shared by reference as enableSelection in every Post item. Holders both read its current
     * value and subscribe to it, so one change reaches every visible cell.
     */
    private val selectionMode = WatchSubject(false)
    /**
     * Mash and plain post items derive their own selected subject from this list via convert. Aire
     * items ignore it.
     */
    private val selectedItems = WatchSubject(emptyList<Pair<String, String>>())

    /**
     * Every positional lookup (item count, id, view type, binding and the span lookup) reads from
     * this content, not from the section directly.
     */
    val content = bind(SearchByAnyAdapterContentClosure(this, this))
    private val section = content.makeSection<Item>().apply {
        visual {
            SectionVisual(null, null, loadingItem)
        }
        onUpdated { _, signal ->
            // An update that carries a signal scrolls the list back to the top.
            if (signal != null) {
                // appendData sends signal 0L after a clean load, so a fresh result set starts at
                // the top. layoutManager is only assigned in onAttachedToRecyclerView, so a
                // signalled update needs the adapter to be attached first.
                layoutManager.scrollToPosition(0)
            }
        }
    }

    /**
     * Load(false) while more results remain on the server, null once everything is loaded.
     * appendData resets it on every call.
     */
    var loadingItem: Load? = null
    private lateinit var layoutManager: GridLayoutManager

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)
        val manager = ExtraGridLayoutManager(view.context, 3).apply {
            extra = 0.5f
            // The loading item takes all three spans as a full-width row; each post takes one
            // cell.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                        if (content[position].viewType == Load.VIEW_TYPE) 3 else 1
            }
        }
        layoutManager = manager
        view.layoutManager = manager
        view.isDrawingCacheEnabled = true
        // Keeps at most one spare loading holder in the recycled pool.
        view.recycledViewPool.setMaxRecycledViews(Load.VIEW_TYPE, 1)
        // Puts 1dp spacing between cells, matching the three spans used by the layout manager.
        view.addGridDecoration {
            innerSpaceDp(1f)
            spanCount(3)
            range { 0 to section.size }
        }
        // Scroll events drive paging through LoadMoreScrollListener. The subscription is passed
        // through bind alongside the adapter's other bindings.
        bind(RxRecyclerView.scrollEvents(view).subscribe(LoadMoreScrollListener(manager, this)))
    }

    override fun getItemCount(): Int =
            content.size

    /**
     * Posts use the identity hash or movieSeq; the loading item always uses -1.
     */
    override fun getItemId(position: Int): Long =
            content[position].id

    override fun getItemViewType(position: Int): Int =
            content[position].viewType

    /**
     * View types come from the Item companions' VIEW_TYPE values. Any other value means an item
     * type with no holder, so it throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder =
            when (viewType) {
                Post.VIEW_TYPE -> ViewHolder(parent, contentCallback)
                Load.VIEW_TYPE -> LoadingViewHolder(parent)
                else -> throw IllegalArgumentException("Unknown viewType=$viewType")
            }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        holder.bindData(content[position])
    }

    /**
     * The three append functions differ only in how each raw result is mapped to an Item before
     * the shared appendData.
     */
    fun appendMashData(clear: Boolean, data: List<GetMashListResult.Post>, totalCount: Int) =
            appendData(clear, data.map(::createMashItem), totalCount)

    fun appendPostData(clear: Boolean, data: List<GetPostListResult.Post>, totalCount: Int) =
            appendData(clear, data.map(::createPostItem), totalCount)

    fun appendAireData(clear: Boolean, data: List<GetContentListResult.Data.Item>, totalCount: Int) =
            appendData(clear, data.map(::createAireItem), totalCount)

    /**
     * When clean is true, the section's atomic closure runs before anything is counted.
     * loadingItem is decided before addAll, so the new list's size is added by hand. For example,
     * 30 items shown, 30 arriving and totalCount 100 gives 60 < 100, so a Load item stays. With
     * totalCount 60 it becomes null. The 0L signal after a clean load triggers the scroll to the
     * top in onUpdated.
     */
    private fun appendData(clean: Boolean, list: List<Item>, totalCount: Int) {
        if (clean) {
            section.atomic(SearchByAnyAdapterAppendDataClosure)
        }
        loadingItem = if (section.size + list.size < totalCount) Load(false) else null
        section.addAll(list)
        if (clean) {
            section.signal { 0L }
        }
    }

    /**
     * Each edit below is a closure run through section.atomic with the given keys and values.
     * Posts are addressed by homeId and postId.
     */
    fun updatePost(homeId: String, postId: String, auth: Int, likeCount: Int, replyCount: Int) {
        section.atomic(SearchByAnyAdapterUpdatePostClosure(homeId, postId, auth, likeCount, replyCount))
    }

    fun removePost(homeId: String, postId: String) {
        section.atomic(SearchByAnyAdapterRemovePostClosure(homeId, postId))
    }

    fun removePostList(homeId: String, postIdList: List<String>) {
        section.atomic(SearchByAnyAdapterRemovePostListClosure(homeId, postIdList))
    }

    fun changePostAuth(homeId: String, postIdList: List<String>, auth: Int) {
        section.atomic(SearchByAnyAdapterChangePostAuthClosure(homeId, postIdList, auth))
    }

    /**
     * Aire items are addressed by contentNo and contentType instead of home and post ids.
     */
    fun updateAire(contentNo: String, contentType: String, auth: Int, likeCount: Int, replyCount: Int) {
        section.atomic(SearchByAnyAdapterUpdateAireClosure(contentNo, contentType, auth, likeCount, replyCount))
    }

    fun removeAire(contentNo: String, contentType: String) {
        section.atomic(SearchByAnyAdapterRemoveAireClosure(contentNo, contentType))
    }

    /**
     * Null turns selection mode off and empties the selection. Any non-null list, even an empty
     * one, turns the mode on. For example, select(emptyList()) shows check boxes with none ticked.
     */
    fun select(selected: List<Pair<String, String>>?) {
        selectionMode.value = selected != null
        selectedItems.value = selected ?: emptyList()
    }

    /**
     * Mash results pass their serviceType, which can route them to Aire entry and bodies. Plain
     * posts pass null, so they always take the summaryModel branch.
     */
    private fun createMashItem(post: GetMashListResult.Post): Item =
            formalize(post, post.serviceType)

    private fun createPostItem(post: GetPostListResult.Post): Item =
            formalize(post, null)

    /**
     * reserved is true when publishedDate is later than the current time in milliseconds. Service
     * types "V", "K" and "L" open as Aire content ("V" as "VODE", the other two as "LVOD"); every
     * other post opens by homeId and identity. Without a service type, the body is picked from the
     * summary type and then from the thumbnail address.
     */
    private fun formalize(post: PostListResult.Post, serviceType: String?): Item {
        val summaryModel = post.summaryModel
        val thumbnail = summaryModel.image.orEmpty()
        return Post(
                id = post.identity.hashCode().toLong(),
                noLikes = post.likeCount,
                noReplies = post.commentCount,
                auth = post.postAuth,
                reserved = post.publishedDate > System.currentTimeMillis(),
                enableSelection = selectionMode,
                selected = selectedItems.convert(SearchByAnyAdapterFormalizeClosure(post)),
                enter = when (serviceType) {
                    "V" -> Post.Enter.Aire(post.identity, "VODE")
                    "K", "L" -> Post.Enter.Aire(post.identity, "LVOD")
                    else -> Post.Enter.Post(post.homeId, post.identity)
                },
                body = when (serviceType) {
                    "V" -> Post.Body.Aire(thumbnail.toMediaThumbnail())
                    "K" -> Post.Body.OpenLive(thumbnail.toMediaThumbnail())
                    "L" -> Post.Body.GroupLive(thumbnail.toMediaThumbnail())
                    else -> when (summaryModel.type) {
                        "aire" -> Post.Body.Post(summaryModel.thumbnailUrl.toMediaThumbnail())
                        "acticon" -> Post.Body.Avatar(thumbnail.toMediaThumbnail())
                        "AVAT" ->
                            if (summaryModel.sub_type1 != "20") {
                                // For "AVAT", any sub_type1 other than "20" becomes an Avatar with
                                // a timeline thumbnail; "20" becomes a Post with a media
                                // thumbnail.
                                Post.Body.Avatar(thumbnail.toTimelineThumbnail())
                            } else {
                                Post.Body.Post(thumbnail.toMediaThumbnail())
                            }
                        else -> when {
                            // With no thumbnail, the text shown falls back in order: summary text,
                            // then post title, then summary title, then an empty string.
                            thumbnail.isBlank() -> when {
                                summaryModel.text.isNullOrBlank().not() ->
                                    Post.Body.Text(summaryModel.text ?: "")
                                post.title.isBlank().not() ->
                                    Post.Body.Text(post.title)
                                else ->
                                    Post.Body.Text(summaryModel.title ?: "")
                            }
                            // A thumbnail address that contains "newsque.net" gets the NewsQue
                            // body, which later adds its own icon.
                            thumbnail.contains("newsque.net") ->
                                Post.Body.NewsQue(thumbnail.toTimelineThumbnail())
                            else ->
                                Post.Body.Post(thumbnail.toTimelineThumbnail())
                        }
                    }
                }
        )
    }

    /**
     * Always enters as "VODE", even for live upload types. Its selected subject is a fixed false,
     * so aire cells never show a tick. auth goes through NumberUtils.toIntOr with 4 as the
     * alternative, and 4 is the value the holder labels public. Upload type "2" becomes OpenLive,
     * "3" becomes GroupLive, and anything else becomes Aire.
     */
    private fun createAireItem(item: GetContentListResult.Data.Item): Item =
            Post(
                    id = item.movieSeq.toLong(),
                    noLikes = item.likeCount,
                    noReplies = item.postCount,
                    auth = NumberUtils.toIntOr(item.auth, 4),
                    reserved = false,
                    enableSelection = selectionMode,
                    selected = ValueSubject(false),
                    enter = Post.Enter.Aire(item.movieSeq.toString(), "VODE"),
                    body = when (item.uploadType) {
                        "2" -> Post.Body.OpenLive(item.thumbPath.toMediaThumbnail())
                        "3" -> Post.Body.GroupLive(item.thumbPath.toMediaThumbnail())
                        else -> Post.Body.Aire(item.thumbPath.toMediaThumbnail())
                    }
            )

    /**
     * Uses the 400 media size; a null result from ThumbnailUtil becomes an empty string.
     */
    private fun String?.toMediaThumbnail(): String =
            ThumbnailUtil.getMediaThumbnail(this, ThumbnailUtil.MediaThumbnailType._400) ?: ""

    // GIFs and allerio images keep their original address.
    private fun String.toTimelineThumbnail(): String =
            if (StringUtils.containsOneOf(toLowerCase(), ".gif", "allerio.com")) this else ThumbnailUtil.getTimelineListThumbnail(this, 300) ?: ""

    /**
     * Each subclass gets its view type once, from the shared counter, when its companion is
     * initialised.
     */
    sealed class Item(val viewType: Int) {

        companion object {
            private var incrementalViewType = 1

            /**
             * Returns the current value, then increments it. Post and Load therefore get 1 and 2
             * in whichever order their companions are first used, so code should compare against
             * VIEW_TYPE and not against the literal numbers.
             */
            private fun nextViewType(): Int =
                    incrementalViewType.also { incrementalViewType++ }
        }

        /**
         * Reported as the stable item id through getItemId.
         */
        abstract val id: Long

        /**
         * enableSelection and selected are live subjects, not snapshots. The holder subscribes to
         * them, so one item instance tracks later selection changes without being replaced.
         */
        data class Post(
                override val id: Long,
                val noLikes: Int,
                val noReplies: Int,
                val auth: Int,
                val reserved: Boolean,
                val enableSelection: ValueSubject<Boolean>,
                val selected: ValueSubject<Boolean>,
                val enter: Enter,
                val body: Body
        ) : Item(VIEW_TYPE) {

            companion object {
                val VIEW_TYPE = nextViewType()
            }

            sealed class Enter {
                data class Post(val homeId: String, val postId: String) : Enter()

                data class Aire(val contentNo: String, val contentType: String) : Enter()
            }

            sealed class Body {
                data class Text(val text: String) : Body()
                data class Post(val thumb: String) : Body()
                data class Aire(val thumb: String) : Body()
                data class OpenLive(val thumb: String) : Body()
                data class GroupLive(val thumb: String) : Body()
                data class NewsQue(val thumb: String) : Body()
                data class Avatar(val thumb: String) : Body()
            }
        }

        data class Load(
                override val isLoading: Boolean
        ) : Item(VIEW_TYPE), LoadingViewHolder.Data {

            companion object {
                val VIEW_TYPE = nextViewType()
            }

            /**
             * A fixed -1, so every loading item shares the same id.
             */
            override val id: Long = -1L
        }
    }

    class ViewHolder private constructor(
            itemView: View,
            private val callback: ContentCallback
    ) : BaseRecyclerViewHolder(itemView) {

        constructor(parent: ViewGroup, callback: ContentCallback) :
                this(parent.inflate(R.layout.search_by_any_item, false), callback)

        /**
         * Clears the thumbnail so a reused cell does not briefly show the previous item's image.
         */
        override fun onRecycle() {
            super.onRecycle()
            itemView.findViewById<BaseImageView>(R.id.search_by_any_item_thumb).clear()
        }

        /**
         * Items that are not Post are ignored. Each selection-dependent view is set from the
         * subject's current value first and then subscribed to it for later changes. Every view is
         * set on each bind because holders are reused between items.
         */
        override fun onDataBind(data: Any?) {
            if (data !is Post) {
                return
            }
            itemView.findViewById<AppCompatTextView>(R.id.search_by_any_item_like).apply {
                text = formatCount(data.noLikes)
            }
            itemView.findViewById<AppCompatTextView>(R.id.search_by_any_item_reply).apply {
                text = formatCount(data.noReplies)
            }
            itemView.findViewById<BaseImageView>(R.id.search_by_any_item_reserve).apply {
                // The reserve badge shows only for reserved posts, and even then it is hidden
                // while selection mode is on.
                visibility = if (data.reserved) View.VISIBLE else View.GONE
                if (data.reserved) {
                    visibility = if (data.enableSelection.value) View.GONE else View.VISIBLE
                    bind(data.enableSelection).subscribe(ImageShownIfFalseConsumer(this))
                }
            }
            itemView.findViewById<View>(R.id.search_by_any_item_dim).apply {
                // Clicks are throttled. Selection mode is read at click time, not at bind time. In
                // selection mode a post tap selects the post, while an Aire tap does nothing.
                bindThrottling(RxView.clicks(this).map(VoidToUnit)).subscribe {
                    when (data.enter) {
                        is Post.Enter.Post -> {
                            if (data.enableSelection.value) {
                                callback.onSelect(data.enter.homeId, data.enter.postId)
                            } else {
                                callback.onPostEnter(data.enter.homeId, data.enter.postId)
                            }
                        }
                        is Post.Enter.Aire -> {
                            if (data.enableSelection.value.not()) {
                                callback.onAireEnter(data.enter.contentNo, data.enter.contentType)
                            }
                        }
                    }
                }
            }
            itemView.findViewById<AppCompatTextView>(R.id.search_by_any_item_live).apply {
                // Both live kinds show the label, with isSelected telling group live (true) from
                // open live (false). The when yields whether the label applies at all.
                when (data.body) {
                    is Post.Body.GroupLive -> {
                        isSelected = true
                        true
                    }
                    is Post.Body.OpenLive -> {
                        isSelected = false
                        true
                    }
                    else -> {
                        false
                    }
                }.let { live ->
                    if (live) {
                        visibility = if (data.enableSelection.value) View.GONE else View.VISIBLE
                        bind(data.enableSelection).subscribe(TextShownIfFalseConsumer(this))
                    } else {
                        gone()
                    }
                }
            }
            itemView.findViewById<BaseImageView>(R.id.search_by_any_icon).apply {
                // Only Aire, the two live kinds and NewsQue get a corner icon, and it hides in
                // selection mode. Text, Post and Avatar bodies hide the icon view.
                when (data.body) {
                    is Post.Body.Aire -> R.drawable.icon_th_lived
                    is Post.Body.OpenLive -> R.drawable.ico_view_comment_thum_live
                    is Post.Body.GroupLive -> R.drawable.ico_view_comment_thum_live
                    is Post.Body.NewsQue -> R.drawable.icon_home_que
                    else -> null
                }.let { icon ->
                    if (icon == null) {
                        gone()
                    } else {
                        setImageResource(icon)
                        visibility = if (data.enableSelection.value) View.GONE else View.VISIBLE
                        bind(data.enableSelection).subscribe(ImageShownIfFalseAltConsumer(this))
                    }
                }
            }
            itemView.findViewById<AppCompatTextView>(R.id.search_by_any_item_auth).apply {
                // 1 maps to the ilchon label, 4 to public, and every other value to private.
                // Unlike the icons, the label shows only during selection mode.
                text = when (data.auth) {
                    1 -> context.getString(R.string.str_live_share_ilchon)
                    4 -> context.getString(R.string.str_live_share_public)
                    else -> context.getString(R.string.str_live_share_private)
                }
                visibility = if (data.enableSelection.value) View.VISIBLE else View.GONE
                bind(data.enableSelection).subscribe(TextShownIfTrueConsumer(this))
            }
            // The check box appears only in selection mode, and its selected state follows the
            // item's selected subject.
            itemView.findViewById<BaseImageView>(R.id.search_by_any_item_check).apply {
                visibility = if (data.enableSelection.value) View.VISIBLE else View.GONE
                bind(data.enableSelection).subscribe(ImageShownIfTrueConsumer(this))
                isSelected = data.selected.value
                bind(data.selected).subscribe(ImageSelectionConsumer(this))
            }
            itemView.findViewById<AppCompatTextView>(R.id.search_by_any_item_text).apply {
                // Reset to visible first, since the previous item bound to this holder may have
                // hidden it; then hidden for every body except Text.
                visibility = View.VISIBLE
                when (val body = data.body) {
                    is Post.Body.Text -> text = body.text
                    else -> visibility = View.GONE
                }
            }
            itemView.findViewById<BaseImageView>(R.id.search_by_any_item_thumb).apply {
                // Every body except Text shows a thumbnail, and Avatar bodies load through the
                // avatar closure instead.
                visibility = View.VISIBLE
                when (val body = data.body) {
                    is Post.Body.Post -> loadThumbnail(body.thumb)
                    is Post.Body.Aire -> loadThumbnail(body.thumb)
                    is Post.Body.OpenLive -> loadThumbnail(body.thumb)
                    is Post.Body.GroupLive -> loadThumbnail(body.thumb)
                    is Post.Body.NewsQue -> loadThumbnail(body.thumb)
                    is Post.Body.Avatar -> loadAvatar(body.thumb)
                    else -> visibility = View.GONE
                }
            }
        }

        /**
         * Counts above 999 show as "999+", so 1000 gives "999+" and 999 gives "999".
         */
        private fun formatCount(noContent: Int): String =
                if (noContent > 999) "999+" else noContent.toString()

        private fun ImageView.loadThumbnail(thumbnail: Any?) {
            loadImage(thumbnail, SearchByAnyAdapterViewHolderLoadThumbnailClosure(this))
        }

        private fun ImageView.loadAvatar(avatar: Any?) {
            loadImage(avatar, SearchByAnyAdapterViewHolderLoadAvatarClosure(this))
        }
    }
}
