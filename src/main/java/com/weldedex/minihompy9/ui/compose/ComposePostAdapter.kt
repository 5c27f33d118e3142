/*
 * Keeps the post body as an ordered list of entries, each pairing a part with the row item built
 * from it, and rebuilds the full row list around them on every change. Rows report edits through
 * ContentCallbackImpl, which finds entries by row id and replaces, removes or appends them. Every
 * change then calls update, which publishes a fresh snapshot for the diffing content to pick up.
 * The fixed rows hold WatchSubjects that the adapter sets directly, so changing their text needs
 * no list update. Ids come from one counter shared by all instances, so every row id is unique.
 */
package com.weldedex.minihompy9.ui.compose

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.compose.vh.ComposeAireLinkViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposeAvatarViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposeDescriptionViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposeFileViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposeImageViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposeIndicatorViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposeJukeboxViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposeMediaViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposePhotoViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposeTextViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposeTitleViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposeTutorialViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposeVideoViewHolder
import com.weldedex.minihompy9.ui.compose.vm.ComposePostItem
import com.weldedex.minihompy9.ui.compose.vm.ComposePostPart
import com.weldedex.minihompy9.ui.compose.vm.ComposeTitleModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostPart

import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The compose list: title, tutorial, the body parts of the post in order, the "add text" row and
 * the description (visibility and date). The adapter owns the body parts; rows edit them through
 * [ContentCallback], and what needs the screen (dialogs, results, auth and date) goes to [Callback].
 */
class ComposePostAdapter(private val callback: Callback) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {

    /**
     * Needs that only the screen can meet; the adapter just forwards them.
     */
    interface Callback {
        fun <P, S> dialogPrompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int): Maybe<S>
        fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent>
        fun onAuthModify()
        fun onDateModify()
    }

    /**
     * What row holders may call, with ids being the row ids handed out by nextId.
     */
    interface ContentCallback {
        val urlAdapter: ContentView.UrlAdapter
        fun <P, S> dialogPrompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int): Maybe<S>
        fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent>
        fun onTitleModify(title: ComposeTitleModel)
        fun onTextAppend(text: String)
        fun onTextModify(id: Long, text: String)
        fun onLinkModify(id: Long, link: ComposeLinkDialog.State)
        fun onPhotoModify(id: Long, path: String)
        fun onItemRemove(id: Long)
        fun onAuthModify()
        fun onDateModify()
    }

    /** One body row and the part it stands for. */
    private class Entry(val item: ComposePostItem, val part: ComposePostPart)

    /**
     * One instance serves every holder, so all rows share its urlAdapter.
     */
    private inner class ContentCallbackImpl : ContentCallback {
        override val urlAdapter = ContentView.UrlAdapter()

        override fun <P, S> dialogPrompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int): Maybe<S> =
            callback.dialogPrompts(dialog, param, requestCode)

        override fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent> =
            callback.resultRequests(intent, requestCode)

        /**
         * title keeps whatever was typed, blank included; the activity puts the hint in its place
         * only when building the post.
         */
        override fun onTitleModify(title: ComposeTitleModel) {
            // An Edit model is not written back to the field, so typing is not disturbed.
            this@ComposePostAdapter.title = title.title
            titleModel.setValue(title)
        }

        /**
         * Blank input adds nothing; otherwise the text is appended as a new, highlighted row.
         */
        override fun onTextAppend(text: String) {
            if (text.isBlank()) return
            appendParts(listOf(ComposePostPart.Detail(DetailPostPart.Text(text))))
        }

        /**
         * Only an empty string removes the row, so whitespace-only text stays as a text part.
         */
        override fun onTextModify(id: Long, text: String) {
            // Emptying a text removes its row.
            if (text.isEmpty()) removeEntry(id)
            else replaceEntry(id) { ComposePostPart.Detail(DetailPostPart.Text(text)) }
        }

        /**
         * The row keeps its id and becomes a Media part built from the dialog's fields.
         */
        override fun onLinkModify(id: Long, link: ComposeLinkDialog.State) {
            replaceEntry(id) {
                ComposePostPart.Detail(
                    DetailPostPart.Media(link.title, link.image, link.description, link.siteName, link.url, null, null)
                )
            }
        }

        override fun onPhotoModify(id: Long, path: String) {
            // The edited photo keeps the date of the photo it replaces.
            replaceEntry(id) { old -> ComposePostPart.Photo(path, (old as? ComposePostPart.Photo)?.date ?: 0L) }
        }

        override fun onItemRemove(id: Long) = removeEntry(id)

        override fun onAuthModify() = callback.onAuthModify()

        override fun onDateModify() = callback.onDateModify()
    }

    /**
     * One callback object for every holder.
     */
    private val contentCallback = ContentCallbackImpl()

    /**
     * Body rows only, in post order; update adds the fixed rows around them.
     */
    private val entries = mutableListOf<Entry>()

    /**
     * The raw typed title, kept apart from titleModel so a blank title stays blank here.
     */
    var title: String = ""
        private set

    /**
     * Starts as an empty hint until applyTitle sets the real one.
     */
    private val titleModel = watch<ComposeTitleModel>(ComposeTitleModel.Hint(""))
    /**
     * The fixed rows take their ids at construction and never change them, so the diff always
     * treats them as the same rows.
     */
    private val titleItem = ComposePostItem.Title(nextId(), titleModel)
    /**
     * True exactly while the body is empty, which update keeps in step.
     */
    private val tutorialEnabled = watch(true)
    private val tutorialItem = ComposePostItem.Tutorial(nextId(), tutorialEnabled)
    private val indicatorItem = ComposePostItem.Indicator(nextId())
    private val authText = watch("")
    private val dateText = watch("")
    private val descriptionItem = ComposePostItem.Description(nextId(), authText, dateText, watch(true))

    /** The highlight of the row added or changed last; only one row is highlighted at a time. */
    private var highlighted: WatchSubject<Boolean>? = null

    /**
     * Written on each update and read through nextList. volatile makes each newly assigned list
     * visible to any thread that reads it.
     */
    @Volatile
    private var snapshot: List<ComposePostItem> = emptyList()

    /**
     * Diffs consecutive snapshots by row id, so a replaced entry that kept its id is matched with
     * its old row.
     */
    private val content = bind(object : BaseRecyclerViewContent<ComposePostItem>(this) {
        override val nextList: List<ComposePostItem> get() = snapshot

        override fun areItemsTheSame(oldItem: ComposePostItem, newItem: ComposePostItem) = oldItem.id == newItem.id
    })

    /** The body parts in list order, as they are to be posted. */
    val parts: List<ComposePostPart> get() = entries.map { it.part }

    init {
        // Stable ids are the row ids, which never repeat.
        setHasStableIds(true)
        // Publishes the fixed rows at once, so the list shows title, tutorial, indicator and
        // description before any data.
        update()
    }

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)
        view.layoutManager = LinearLayoutManager(view.context)
    }

    override fun getItemCount(): Int = content.size

    override fun getItemId(position: Int): Long = content[position].id

    override fun getItemViewType(position: Int): Int = content[position].viewType

    /**
     * Acticon and avatar rows share one holder type, as do the Aire and Nate video rows; an
     * unknown type fails fast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder = when (viewType) {
        ComposePostItem.Title.VIEW_TYPE -> ComposeTitleViewHolder(parent, contentCallback)
        ComposePostItem.Text.VIEW_TYPE -> ComposeTextViewHolder(parent, contentCallback)
        ComposePostItem.Image.VIEW_TYPE -> ComposeImageViewHolder(parent, contentCallback)
        ComposePostItem.Photo.VIEW_TYPE -> ComposePhotoViewHolder(parent, contentCallback)
        ComposePostItem.Acticon.VIEW_TYPE -> ComposeAvatarViewHolder(parent, contentCallback)
        ComposePostItem.Avatar.VIEW_TYPE -> ComposeAvatarViewHolder(parent, contentCallback)
        ComposePostItem.Aire.VIEW_TYPE -> ComposeVideoViewHolder(parent, contentCallback)
        ComposePostItem.Nate.VIEW_TYPE -> ComposeVideoViewHolder(parent, contentCallback)
        ComposePostItem.AireLink.VIEW_TYPE -> ComposeAireLinkViewHolder(parent, contentCallback)
        ComposePostItem.File.VIEW_TYPE -> ComposeFileViewHolder(parent, contentCallback)
        ComposePostItem.Media.VIEW_TYPE -> ComposeMediaViewHolder(parent, contentCallback)
        ComposePostItem.Jukebox.VIEW_TYPE -> ComposeJukeboxViewHolder(parent, contentCallback)
        ComposePostItem.Tutorial.VIEW_TYPE -> ComposeTutorialViewHolder(parent)
        ComposePostItem.Indicator.VIEW_TYPE -> ComposeIndicatorViewHolder(parent, contentCallback)
        ComposePostItem.Description.VIEW_TYPE -> ComposeDescriptionViewHolder(parent, contentCallback)
        else -> throw IllegalArgumentException("Unknown viewType=$viewType")
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        holder.bindData(content[position])
    }

    /** Sets the title text; a blank title shows [hint] instead. */
    fun applyTitle(title: String, hint: String) {
        this.title = title
        titleModel.setValue(
            if (title.isBlank()) ComposeTitleModel.Hint(hint) else ComposeTitleModel.Text(title)
        )
    }

    fun applyAuth(text: String) = authText.setValue(text)

    fun applyDate(text: String) = dateText.setValue(text)

    /** Replaces the whole body. */
    fun applyParts(parts: List<ComposePostPart>) {
        // The old entries and their highlights are dropped, and nothing in the new body is
        // highlighted.
        entries.clear()
        // Every part gets a fresh id, so a replaced body never reuses ids of earlier rows.
        parts.mapTo(entries) { buildEntry(nextId(), it, watch(false)) }
        update()
    }

    fun appendParts(parts: List<ComposePostPart>) {
        // Empty input returns before update, so nothing is highlighted or redrawn.
        if (parts.isEmpty()) return
        val added = parts.map { buildEntry(nextId(), it, watch(false)) }
        entries.addAll(added)
        // Only the last of several appended rows is highlighted, so adding three photos lights the
        // third.
        highlight(added.last().item)
        update()
    }

    private fun replaceEntry(id: Long, newPart: (ComposePostPart) -> ComposePostPart) {
        val index = entries.indexOfFirst { it.item.id == id }
        // An id no longer in the body, such as a row removed meanwhile, is ignored.
        if (index < 0) return
        val old = entries[index]
        // The row keeps its id and highlight, so it is rebound in place.
        val entry = buildEntry(id, newPart(old.part), highlightOf(old.item))
        entries[index] = entry
        highlight(entry.item)
        update()
    }

    private fun removeEntry(id: Long) {
        // update runs only when a row was actually removed.
        if (entries.removeAll { it.item.id == id }) update()
    }

    private fun highlight(item: ComposePostItem) {
        // Clears the previous row first, so at most one subject holds true; highlighting the same
        // row again sets it false and then true.
        highlighted?.setValue(false)
        highlighted = highlightOf(item).also { it.setValue(true) }
    }

    private fun update() {
        // The tutorial shows only while there is no body.
        tutorialEnabled.setValue(entries.isEmpty())
        // Row order is title, tutorial, body entries, indicator, description, so a body of two
        // parts gives six rows.
        snapshot = listOf(titleItem, tutorialItem) + entries.map { it.item } + listOf(indicatorItem, descriptionItem)
        content.requestUpdate()
    }

    /**
     * The when has no else branch, so every part kind needs its own branch here, each mapping to
     * exactly one item type.
     */
    private fun buildEntry(id: Long, part: ComposePostPart, highlight: WatchSubject<Boolean>): Entry {
        val item = when (part) {
            is ComposePostPart.Photo -> ComposePostItem.Photo.formalize(id, part, highlight)
            is ComposePostPart.Detail -> when (val raw = part.actual) {
                is DetailPostPart.Text -> ComposePostItem.Text.formalize(id, raw, highlight)
                is DetailPostPart.Image -> ComposePostItem.Image.formalize(id, raw, highlight)
                is DetailPostPart.File -> ComposePostItem.File.formalize(id, raw, highlight)
                is DetailPostPart.Acticon -> ComposePostItem.Acticon.formalize(id, raw, highlight)
                is DetailPostPart.Avatar -> ComposePostItem.Avatar.formalize(id, raw, highlight)
                is DetailPostPart.Aire -> ComposePostItem.Aire.formalize(id, raw, highlight)
                is DetailPostPart.AireLink -> ComposePostItem.AireLink.formalize(id, raw, highlight)
                is DetailPostPart.Jukebox -> ComposePostItem.Jukebox.formalize(id, raw, highlight)
                is DetailPostPart.Nate -> ComposePostItem.Nate.formalize(id, raw, highlight)
                is DetailPostPart.Media -> ComposePostItem.Media.formalize(id, raw, highlight)
            }
        }
        return Entry(item, part)
    }

    /**
     * Body item kinds expose their own highlight subject. Any other item, such as a fixed row,
     * gets a fresh unshared false subject, so highlighting it changes nothing shown.
     */
    private fun highlightOf(item: ComposePostItem): WatchSubject<Boolean> = when (item) {
        is ComposePostItem.Text -> item.highlight
        is ComposePostItem.Image -> item.highlight
        is ComposePostItem.Photo -> item.highlight
        is ComposePostItem.Acticon -> item.highlight
        is ComposePostItem.Avatar -> item.highlight
        is ComposePostItem.Aire -> item.highlight
        is ComposePostItem.Nate -> item.highlight
        is ComposePostItem.AireLink -> item.highlight
        is ComposePostItem.File -> item.highlight
        is ComposePostItem.Media -> item.highlight
        is ComposePostItem.Jukebox -> item.highlight
        else -> null
    } as? WatchSubject<Boolean> ?: watch(false)

    companion object {
        // Lives in the companion, so all adapters share one counter and ids never repeat across
        // them while the process runs.
        private var incrementalId = 0L

        private fun nextId() = incrementalId++

        /**
         * A subject with a standing subscription: a ValueSubject only moves its value while it is
         * observed, and rows read the current value before they subscribe.
         */
        private fun <T> watch(initial: T): WatchSubject<T> = WatchSubject(initial).also { it.subscribe() }
    }
}
