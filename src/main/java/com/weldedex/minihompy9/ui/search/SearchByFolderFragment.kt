/*
 * A screen that lists the posts of one folder, drawing folders and items from two services:
 * WeldedexOpen for posts and AllerioOpen for content items. When the view is created it fetches
 * both folder trees in parallel and merges them into a platform → category → folder map. It then
 * picks an initial filter from the saved or passed folder id and starts a search. search2 runs
 * every page request, stores the query for the next page in nextQuery for the adapter's load-more,
 * and disposes the previous request. On the user's own home, selection mode lets several posts be
 * re-authorised, moved or deleted through dialogs; the results adjust the shown count and the
 * adapter rows.
 */
package com.weldedex.minihompy9.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.ChocoApplication
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.app.extraHomeId
import com.weldedex.minihompy9.app.extraUserNo
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.common.util.NumberUtils
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.remote.allerio.AllerioOpen
import com.weldedex.minihompy9.remote.allerio.vo.GetContentListResult
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetPostListResult
import com.weldedex.minihompy9.ui.detail.DetailAireActivity
import com.weldedex.minihompy9.ui.detail.DetailPostActivity
import com.weldedex.minihompy9.ui.folder.FolderActivity
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.search_by_folder_fragment.*
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Expects a parent fragment or host activity that implements SearchByAnyParent; delete and detail
 * removal report the number of removed items to it.
 */
class SearchByFolderFragment
    : BaseFragment() {

    companion object {
        const val EXTRA_FOLDER_ID = "EXTRA_FOLDER_ID"

        /**
         * Null home id and user number become empty strings. The string folder id is wrapped as
         * FolderId.Post, so these arguments open the post source. A call without folderId stores
         * Post(null).
         */
        @JvmOverloads
        @JvmStatic
        fun makeArguments(homeId: String?, userNo: String?, folderId: String? = null): Bundle = Bundle().apply {
            extraHomeId = homeId ?: ""
            extraUserNo = userNo ?: ""
            extraFolderId = FolderId.Post(folderId)
        }

        @JvmStatic
        fun makeArguments(homeId: String?, userNo: String?, folderId: Long?): Bundle = Bundle().apply {
            extraHomeId = homeId ?: ""
            extraUserNo = userNo ?: ""
            extraFolderId = FolderId.Aire(folderId)
        }

        /**
         * Reads and writes the FolderId parcelable under EXTRA_FOLDER_ID. onCreate reads it from
         * saved state or arguments, and onSaveInstanceState writes it.
         */
        var Bundle.extraFolderId: FolderId? by ParcelableExtra(EXTRA_FOLDER_ID)
    }

    // Tells which service a folder belongs to: Post carries a string id and Aire carries a Long
    // id. Because both are data classes, ids compare by value. Post(null) and Aire(null) are never
    // equal, and the tree lookups below rely on both facts.
    sealed class FolderId : Parcelable {
        @Parcelize
        data class Post(val value: String?) : FolderId()

        @Parcelize
        data class Aire(val value: Long?) : FolderId()
    }

    // Assigned in onAttach only when a host implements SearchByAnyParent. Reading it while it is
    // unassigned throws an UninitializedPropertyAccessException.
    private lateinit var parent: SearchByAnyParent
    private lateinit var homeId: String
    private lateinit var userNo: String
    private lateinit var folderId: FolderId

    private lateinit var searchAdapter: SearchByAnyAdapter

    // True when the logged-in user's id equals homeId. It controls the folder tab, how deep
    // resolveFolder goes, and whether the selection check can appear.
    private var myHome: Boolean = false
    private var totalCount: Int = 0 // 검색된 총 건수

    // Holds the home id and the selected post ids. Null means selection mode is off; an empty list
    // means the mode is on with nothing picked.
    private var selection: Pair<String, List<String>>? = null

    // Platform → category → folder list, as built by getPermissionHelper2. It stays empty until
    // both folder fetches have finished.
    private var folderTree: Map<Folder, Map<Folder, List<Folder>>> = emptyMap()
    // Holds the levels picked in the tabs. All three are null until the folder tree arrives.
    private var filter = Filter(null, null, null)
    private var summaryFolder: String = ""

    // Holds only the latest search subscription, so starting another request cancels the one still
    // running and its results are never shown.
    private val searchDisposable = AtomicReference<Disposable?>(null)
    private val nextQuery = AtomicReference<Query?>(null)  // null 이면 남은 페이지가 없는 것

    fun isSelecting() = selection != null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (parentFragment as? SearchByAnyParent ?: activity as? SearchByAnyParent)?.let {
            parent = it
        } ?: timber.w("SearchByAnyParent not found")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeId = arguments?.extraHomeId ?: ""
        userNo = arguments?.extraUserNo ?: ""
        // Saved state takes priority over the arguments, so a recreated fragment reopens the level
        // stored by onSaveInstanceState. With neither, it falls back to Post(null).
        folderId = (savedInstanceState ?: arguments)?.extraFolderId ?: FolderId.Post(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved folder is the one currently picked in the filter, not the one from the
        // arguments, so a restored fragment reopens the last chosen level; when no platform is
        // picked the current folder id is kept.
        outState.extraFolderId = (filter.folder ?: filter.category ?: filter.platform)?.id ?: folderId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.search_by_folder_fragment, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adapter events are routed here: load-more continues paging, selection toggles an id, and
        // entering a row opens the matching detail screen.
        searchAdapter = SearchByAnyAdapter(object : SearchByAnyAdapter.Callback {
            override fun onLoadMore() {
                getResultHelper2()
            }

            override fun onSelect(homeId: String, postId: String) {
                toggleSelection(homeId, postId)
            }

            override fun onPostEnter(homeId: String, postId: String) {
                enterPost3(homeId, postId)
            }

            override fun onAireEnter(contentNo: String, contentType: String) {
                enterAire3(contentNo, contentType)
            }
        })
        search_by_folder_list.run {
            adapter = searchAdapter
        }

        // Must be set before the tabs are wired and before the folder load. Both the folder tab's
        // visibility and resolveFolder read it.
        myHome = ChocoApplication.getInstance().userTid == homeId
        search_by_folder_platform.run {
            clicks().bindThrottling().subscribe({
                selectPlatform2(filter)
            })
        }

        search_by_folder_category.run {
            clicks().bindThrottling().subscribe({
                selectCategory3(filter)
            })
        }

        search_by_folder_folder.run {
            // The folder tab is only shown and clickable on the user's own home. Elsewhere
            // resolveFolder never goes below the category.
            visibility = if (myHome) View.VISIBLE else View.GONE
            if (myHome) {
                clicks().bindThrottling().subscribe({
                    selectFolder2(filter)
                })
            }
        }

        search_by_folder_summary_check.run {
            clicks().bindThrottling().subscribe({
                // The check toggles selection mode. It starts the mode with this homeId and an
                // empty list, or clears it when a selection exists.
                applySelection(when (selection) {
                    null -> Pair(homeId, listOf())
                    else -> null
                })
            })
        }
        search_by_folder_handle_auth.run {
            clicks().bindThrottling().subscribe({
                selection?.let { changeAuth(it.first, it.second) }
            })
        }
        search_by_folder_handle_move.run {
            clicks().bindThrottling().subscribe({
                selection?.let {
                    // The move source is the resolved folder only when it is a post folder. For a
                    // content folder, fromId is null.
                    val fromId = filter.resolveFolder(myHome).id as? FolderId.Post
                    moveSelected2(it.first, it.second, fromId?.value)
                }
            })
        }
        search_by_folder_handle_delete.run {
            clicks().bindThrottling().subscribe({
                selection?.let { deleteSelected2(it.first, it.second) }
            })
        }

        // Loading the folder tree also triggers the first search, through applyFolderTree.
        getPermissionHelper2()
    }

    fun finishSelecting() {
        applySelection(null)
    }

    // Each source's error is replaced by an empty map, so one failing service still leaves the
    // other's folders. When both maps share a key, Map.plus keeps the content-service entry.
    private fun getPermissionHelper2() {
        timber.v("updateFolders()")
        search_by_folder_progress.visible()

        val postFolders = fetchFolders(homeId).onErrorReturnItem(emptyMap())
        val aireFolders = fetchAireFolders(userNo).onErrorReturnItem(emptyMap())
        Single.zip(postFolders, aireFolders,
            BiFunction<Map<Folder, Map<Folder, List<Folder>>>, Map<Folder, Map<Folder, List<Folder>>>, Map<Folder, Map<Folder, List<Folder>>>> { posts, aires ->
                posts + aires
            })
            .bind()
            .subscribe({
                timber.d("updateFolders(): onSuccess")
                applyFolderTree(it)
            }, {
                // Even on error an empty tree is applied, so the progress bar hides and
                // selectInitialFilter still runs a fallback search.
                timber.w("updateFolders(): onFailed, $it")
                applyFolderTree(emptyMap())
            })
    }

    private fun fetchFolders(homeId: String): Single<Map<Folder, Map<Folder, List<Folder>>>> =
        WeldedexOpen.GetFolder(homeId)
            .fetch()
            .map(FolderTreeMapper)

    // Requests page 1 with up to 300 entries. Every entry becomes a leaf under a fixed root and a
    // fixed category, both labelled from string resources and both with id Aire(null).
    private fun fetchAireFolders(userNo: String): Single<Map<Folder, Map<Folder, List<Folder>>>> =
        AllerioOpen.GetFolderList(userNo, 1, 300)
            .fetch()
            .map {
                val root = Folder(null as Long?, getString(R.string.folder_allerio_name_lable))
                val child = Folder(null as Long?, getString(R.string.folder_allerio_second_video_lable))
                // Each list entry becomes a Folder from its widgetSeq and widgetName, placed under
                // the single fixed category.
                mapOf(root to mapOf(child to it.resultData.list.map {
                    Folder(it.widgetSeq, it.widgetName)
                }))
            }

    private fun applyFolderTree(map: Map<Folder, Map<Folder, List<Folder>>>) {
        search_by_folder_progress.gone()

        folderTree = map
        // Uses folderId from onCreate, so the arguments or restored state decide which level is
        // picked first.
        selectInitialFilter(map, folderId)
    }

    // Searches platforms, then their categories, then their folders, in map order; the first id
    // match wins. For example, Post("42") found as a folder F under category C of platform P gives
    // Filter(P, C, F). With no match the first platform alone is used. An empty map gives an
    // all-null filter, which resolves to Folder(Aire(null), "") and so runs a content search with
    // a null folder.
    private fun selectInitialFilter(map: Map<Folder, Map<Folder, List<Folder>>>, id: FolderId) {
        var filter: Filter? = null
        search@ for ((platform, value) in map.entries) {
            if (platform.id == id) {
                filter = Filter(platform, null, null)
                // This break sits directly in the outer loop, so no label is needed. The inner
                // matches need break@search to leave both loops.
                break
            }
            for ((category, folders) in value.entries) {
                if (category.id == id) {
                    filter = Filter(platform, category, null)
                    break@search
                }
                for (folder in folders) {
                    if (folder.id == id) {
                        filter = Filter(platform, category, folder)
                        break@search
                    }
                }
            }
        }
        if (filter == null) {
            filter = map.keys.firstOrNull()?.let { platform -> Filter(platform, null, null) }
        }
        applyFilterAndSearch(filter ?: Filter(null, null, null))
    }

    // currentIndex is -1 when the current platform is not in the list, and it is passed to the
    // dialog unchanged. Picking a platform clears the category and the folder.
    private fun selectPlatform2(current: Filter) {
        timber.v("selectPlatform()")
        val platforms = folderTree.keys.toList()
        val currentIndex = platforms.indexOfFirst {
            it.id == current.platform?.id
        }
        SearchByFolderPickDialog.Param(currentIndex, platforms.mapIndexed { index, platform ->
            index to platform.name
        }).let {
            SearchByFolderPickDialog().prompts(it, 1030)
        }.bind().subscribe({ index ->
            timber.d("selectPlatform(): onSuccess")
            // An index at or past the list end is only logged, and the filter stays as it was.
            if (index >= platforms.size) timber.w("selectPlatform(): Out of index, index=$index, size=${platforms.size}")
            else applyFilterAndSearch(Filter(platforms[index], null, null))
        }, {
            timber.w("selectPlatform(): onFailed, $it")
        })
    }

    // Returns without opening a dialog when the current platform is not in the tree, for example
    // while the tree is still empty. A pick keeps the platform and clears the folder.
    private fun selectCategory3(current: Filter) {
        timber.v("selectCategory()")
        val categories = folderTree.entries.firstOrNull {
            current.platform?.id == it.key.id
        }?.value?.keys?.toList() ?: return
        val currentIndex = categories.indexOfFirst {
            it.id == current.category?.id
        }
        SearchByFolderPickDialog.Param(currentIndex, categories.mapIndexed { index, category ->
            index to category.name
        }).let {
            SearchByFolderPickDialog().prompts(it, 1030)
        }.bind().subscribe({ index ->
            timber.d("selectCategory(): onSuccess")
            if (index >= categories.size) timber.w("selectCategory(): Out of index, index=$index, size=${categories.size}")
            else applyFilterAndSearch(current.copy(category = categories[index], folder = null))
        }, {
            timber.w("selectCategory(): onFailed, $it")
        })
    }

    // Finds the folder list of the current category under the current platform, and returns when
    // there is none. A pick keeps both the platform and the category.
    private fun selectFolder2(current: Filter) {
        timber.v("selectFolder()")
        val folderList = folderTree.entries.asSequence().mapNotNull {
            if (current.platform?.id == it.key.id) {
                it.value.entries.firstOrNull { catEntry ->
                    current.category?.id == catEntry.key.id
                }?.value
            } else null
        }.firstOrNull() ?: return
        val currentIndex = folderList.indexOfFirst {
            it.id == current.folder?.id
        }
        SearchByFolderPickDialog.Param(currentIndex, folderList.mapIndexed { index, folder ->
            index to folder.name
        }).let {
            SearchByFolderPickDialog().prompts(it, 1030)
        }.bind().subscribe({ index ->
            timber.d("selectFolder(): onSuccess")
            if (index >= folderList.size) timber.w("selectFolder(): Out of index, index=$index, size=${folderList.size}")
            else applyFilterAndSearch(current.copy(folder = folderList[index]))
        }, {
            timber.w("selectFolder(): onFailed, $it")
        })
    }

    // The filter is stored before the search starts because startSearch receives this.filter's
    // resolved folder. The selection is cleared so ids from the previous list do not carry over.
    private fun applyFilterAndSearch(filter: Filter) {
        applyFilter(filter)
        applySelection(null)
        startSearch(this.filter.resolveFolder(myHome))
    }

    private fun startSearch(folder: Folder) {
        // The kind of the folder id decides the service. A Post id queries posts by homeId; an
        // Aire id queries content by userNo and homeId.
        val query = when (folder.id) {
            is FolderId.Post -> Query.Post.Search(homeId, folder.id.value, folder.name)
            is FolderId.Aire -> Query.Aire.Search(userNo, homeId, folder.id.value, folder.name)
        }
        search2(query)
    }

    // getAndSet(null) takes the pending page, so repeated load-more calls during a fetch do not
    // request the same page twice. Only a successful fetch stores a new next query, so after a
    // failure load-more does nothing.
    private fun getResultHelper2() {
        nextQuery.getAndSet(null)?.let { next ->
            search2(next)
        }
    }

    private fun search2(query: Query) {
        // Search queries start a new list; Paging queries append to the current one.
        val newSearch = query is Query.Post.Search || query is Query.Aire.Search
        timber.v("search(): newSearch=$newSearch")
        if (newSearch) {
            search_by_folder_list_progress.visible()
            search_by_folder_summary_check.gone()
            search_by_folder_list.visible()
            search_by_folder_empty.gone()

            // A new search drops any pending page and resets the count to zero before the first
            // result arrives.
            nextQuery.set(null)
            applyTotalCount(0)
        }

        // defer builds the fetch only when the subscription happens. On success it also stores the
        // query for the following page.
        val disposable = Single.defer<Query.Result> {
            when (query) {
                is Query.Post -> query.fetch()
                    .doOnSuccess { data ->
                        val last = data.postList.lastOrNull()
                        // The next post page is keyed by the last item's identity and
                        // publishedDate. An empty page leaves both cursor values null.
                        nextQuery.set(Query.Post.Paging(query.homeId, query.folderId, query.folderName, last?.identity, last?.publishedDate))
                    }
                    .map { Query.Result.Post(it) }
                is Query.Aire -> query.fetch()
                    .doOnSuccess { data ->
                        nextQuery.set(Query.Aire.Paging(query.userNo, query.homeId, query.folderId, query.folderName, data.resultData.pageInfo.pageNo + 1))
                    }
                    .map { Query.Result.Aire(it) }
            }
        }.bind().subscribe({
            timber.d("search(): onSuccess")
            applySummaryFolder(query.folderName)
            showResult(newSearch, it)
        }, {
            timber.w("search(): onFailed, $it")
            applySummaryFolder(query.folderName)
            showResult(newSearch, null)
        })
        // The new subscription replaces the stored one before the old one is disposed. A new
        // search therefore also cancels an in-flight page request, and a page request cancels a
        // running search.
        searchDisposable.getAndSet(disposable)?.dispose()
    }

    // On failure the count stays as totalCount. After a new search that is zero, because search2
    // reset it, so the empty view shows. A failed request always renders as an empty post page,
    // even for content queries.
    private fun showResult(newSearch: Boolean, result: Query.Result?) {
        search_by_folder_list_progress.gone()
        val count = when (result) {
            is Query.Result.Post -> result.data.totalCount
            is Query.Result.Aire -> result.data.resultData.pageInfo.totalCount
            else -> totalCount
        }
        applyTotalCount(count)

        when (result) {
            is Query.Result.Post -> renderPosts(newSearch, count, result.data.postList)
            is Query.Result.Aire -> renderAires(newSearch, count, result.data.resultData.list)
            else -> renderPosts(newSearch, count, listOf())
        }
    }

    private fun applyFilter(data: Filter) {
        filter = data
        renderFilterTabs(data)
    }

    private fun applySummaryFolder(data: String) {
        summaryFolder = data
        renderSummary(data)
    }

    private fun applyTotalCount(data: Int) {
        totalCount = data
        renderCount(data)
    }

    // The view is updated before the field is stored, because updateSelectionView needs the old
    // selection to compare against the new one.
    private fun applySelection(data: Pair<String, List<String>>?) {
        updateSelectionView(selection, data)
        selection = data
    }

    // A tab is highlighted when its folder equals the resolved folder. For example, not on the own
    // home, Filter(P, C, F) resolves to C, so only the category tab is selected.
    private fun renderFilterTabs(filter: Filter) {
        val current = filter.resolveFolder(myHome)

        search_by_folder_platform.run {
            isSelected = filter.platform == current
            text = filter.platform?.name ?: ""
        }
        search_by_folder_category.run {
            isSelected = filter.category == current
            text = filter.category?.name ?: ""
        }
        search_by_folder_folder.run {
            isSelected = filter.folder == current
            text = filter.folder?.name ?: ""
        }
    }

    // The prefix and postfix are joined with a single space only when they are not empty, and only
    // the folder name is bold. For example, prefix "In", name "Travel" and an empty postfix give
    // "In Travel" with "Travel" bold.
    private fun renderSummary(summaryFolder: String) {
        search_by_folder_summary_folder.run {
            val builder = SpannableStringBuilder()
            val prefix = getString(R.string.search_by_folder_summary_prefix)
            val postfix = getString(R.string.search_by_folder_summary_postfix)
            builder.append(if (prefix.isEmpty()) "" else "$prefix ")
            val bold = StyleSpan(Typeface.BOLD)
            val start = builder.length
            builder.append(summaryFolder)
            builder.setSpan(bold, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(if (postfix.isEmpty()) "" else " $postfix")
            text = SpannedString(builder)
        }
    }

    private fun renderCount(count: Int) {
        search_by_folder_summary_count.run {
            // A count of zero or below shows blank text instead of "0".
            text = if (count > 0) NumberUtils.getFormatString(count) else ""
        }
    }

    // The selection check appears only on the own home. A page request keeps it visible even when
    // the page is empty; a new search needs at least one post. The empty view replaces the list
    // only for a new search with no rows.
    private fun renderPosts(newSearch: Boolean, totalCount: Int, list: List<GetPostListResult.Post>) {
        search_by_folder_summary_check.run {
            visibility = if (myHome && (!newSearch || list.isNotEmpty())) View.VISIBLE else View.GONE
        }
        search_by_folder_list.run {
            visibility = if (newSearch && list.isEmpty()) View.GONE else View.VISIBLE
        }
        search_by_folder_empty.run {
            visibility = if (newSearch && list.isEmpty()) View.VISIBLE else View.GONE
        }
        searchAdapter.appendPostData(newSearch, list, totalCount)
    }

    private fun renderAires(newSearch: Boolean, totalCount: Int, list: List<GetContentListResult.Data.Item>) {
        // Content items cannot be selected, so the check is always hidden here.
        search_by_folder_summary_check.gone()
        search_by_folder_list.run {
            visibility = if (newSearch && list.isEmpty()) View.GONE else View.VISIBLE
        }
        search_by_folder_empty.run {
            visibility = if (newSearch && list.isEmpty()) View.VISIBLE else View.GONE
        }
        searchAdapter.appendAireData(newSearch, list, totalCount)
    }

    // There are three transitions. null→value enters the mode, value→null leaves it, and
    // value→value only slides the action handle in or out when the list crosses between empty and
    // non-empty. The handle is animated only when at least one id is selected on either side.
    private fun updateSelectionView(old: Pair<String, List<String>>?, new: Pair<String, List<String>>?) {
        if (old == new) {
            return
        }
        if (old == null && new != null) {
            search_by_folder_summary_normal.gone()
            search_by_folder_summary_selected.visible()
            search_by_folder_summary_check.isSelected = true
            if (new.second.isNotEmpty()) {
                animateHandle(true)
            }
        } else if (old != null && new == null) {
            search_by_folder_summary_normal.visible()
            search_by_folder_summary_selected.gone()
            search_by_folder_summary_check.isSelected = false
            if (old.second.isNotEmpty()) {
                animateHandle(false)
            }
        } else if (old != null && new != null) {
            if (old.second.isEmpty() && new.second.isNotEmpty()) {
                animateHandle(true)
            } else if (old.second.isNotEmpty() && new.second.isEmpty()) {
                animateHandle(false)
            }
        }

        // The adapter receives (homeId, postId) pairs, or null to clear all row marks.
        searchAdapter.select(new?.let {
            it.second.map { id -> it.first to id }
        })

        if (new == null) {
            return
        }

        // Renders the "selected" label followed by a bold space and the count. For example, two
        // ids give the label plus " 2" in bold.
        search_by_folder_summary_selected.run {
            val builder = SpannableStringBuilder()
            builder.append(getString(R.string.search_by_folder_selected))
            val bold = StyleSpan(Typeface.BOLD)
            val start = builder.length
            builder.append(" " + new.second.size)
            builder.setSpan(bold, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            text = SpannedString(builder)
        }
    }

    // Does nothing while selection is off, since null→null returns early. Otherwise the id is
    // removed if present and added if not. For example, ("h",["a"]) toggling "a" gives ("h",[])
    // and hides the handle; toggling "b" gives ("h",["a","b"]). Ids from another home leave the
    // list unchanged.
    private fun toggleSelection(toggleHomeId: String, toggleId: String) {
        applySelection(selection?.let { current ->
            current.first to when (current.first) {
                toggleHomeId -> {
                    current.second.toMutableList().run {
                        if (!remove(toggleId)) add(toggleId)
                        toList()
                    }
                }
                else -> current.second
            }
        })
    }

    // Entering slides the handle up from an offset equal to its own top while it fades in; leaving
    // reverses both over 300 ms. After leaving, the handle stays visible at alpha 0.
    private fun animateHandle(enter: Boolean) {
        val fromAlpha = if (enter) 0f else 1f
        val toAlpha = if (enter) 1f else 0f
        search_by_folder_handle.run {
            visible()
            val fromY = top.toFloat()
            alpha = fromAlpha
            translationY = if (enter) fromY else 0f
            animate()
                .alpha(toAlpha)
                .translationY(if (enter) 0f else fromY)
                .setDuration(300)
                .setInterpolator(LinearOutSlowInInterpolator())
                .start()
        }
    }

    // When the dialog emits a state, the selection is cleared and the adapter rows get the state's
    // actual auth value.
    private fun changeAuth(homeId: String, postIds: List<String>) {
        timber.v("authSelected()")
        SearchByFolderAuthDialog.Param(homeId, postIds).let {
            SearchByFolderAuthDialog().prompts(it, 1032)
        }.bind().subscribe({ state ->
            timber.d("authSelected(): onSuccess")
            applySelection(null)
            searchAdapter.changePostAuth(homeId, postIds, state.actual)
        }, {
            timber.w("authSelected(): onFailed, $it")
        }, {
            timber.v("authSelected(): onComplete")
        })
    }

    // Opens the folder picker for a result. Only RESULT_OK with a parsed folder state continues;
    // anything else errors and is only logged. The move dialog follows. If it completes without a
    // value, the flatMapMaybe completes and nothing changes. When it emits, the selection is
    // cleared, and the posts leave the list and the count unless the target lies within the
    // source.
    private fun moveSelected2(homeId: String, postIds: List<String>, fromFolderId: String?) {
        timber.v("moveSelected()")
        FolderActivity.makeIntent(context, homeId, fromFolderId, false)
            .let { resultRequests(it, 1031) }
            .flatMap {
                Single.fromCallable {
                    check(it.code == Activity.RESULT_OK) { "resultCode==${it.code}" }
                    it.data?.parseFolderState() ?: throw IllegalStateException("result==null")
                }
            }
            .flatMapMaybe {
                SearchByFolderMoveDialog.Param(homeId, it.id, it.name, postIds)
                    .let { param -> SearchByFolderMoveDialog().prompts(param, 1034) }
                    .map { _ -> !hasFolderPair(folderTree, FolderId.Post(fromFolderId), FolderId.Post(it.id)) }
            }
            .bind()
            .subscribe({ removeOrNot ->
                timber.d("moveSelected(): onSuccess")
                applySelection(null)
                if (removeOrNot) {
                    applyTotalCount(totalCount - postIds.size)
                    searchAdapter.removePostList(homeId, postIds)
                }
            }, {
                timber.w("moveSelected(): onFailed")
            }, {
                timber.v("moveSelected(): onComplete")
            })
    }

    // true when [to] lies inside [from], so moved posts still belong to the shown list
    private fun hasFolderPair(tree: Map<Folder, Map<Folder, List<Folder>>>, from: FolderId, to: FolderId): Boolean =
        when {
            // When from matches a platform, any category or folder below it counts. When from
            // matches a category, only its folders count. Otherwise a folder matches only when
            // from and to are the same folder id.
            tree.isEmpty() -> false
            else -> tree.any { (platform, map) ->
                when (platform.id) {
                    from -> map.any { (category, list) -> category.id == to || list.any { it.id == to } }
                    else -> map.any { (category, list) ->
                        when (category.id) {
                            from -> list.any { folder -> folder.id == to }
                            else -> list.any { folder -> folder.id == from && folder.id == to }
                        }
                    }
                }
            }
        }

    // The picker's result is read from the "EXTRA_STATE" extra of the returned intent.
    private fun Intent.parseFolderState(): FolderActivity.State.Folder? = getParcelableExtra("EXTRA_STATE")

    // After confirmation the parent is told how many items were removed, then the count is reduced
    // and the rows are dropped, in that order.
    private fun deleteSelected2(homeId: String, postIds: List<String>) {
        timber.v("deleteSelected()")
        SearchByFolderDeleteDialog.Param(homeId, postIds).let {
            SearchByFolderDeleteDialog().prompts(it, 1034)
        }.bind().subscribe({
            timber.d("deleteSelected(): onSuccess")
            applySelection(null)
            parent.itemRemoved(postIds.size)
            applyTotalCount(totalCount - postIds.size)
            searchAdapter.removePostList(homeId, postIds)
        }, {
            timber.w("deleteSelected(): onFailed, $it")
        }, {
            timber.v("deleteSelected(): onComplete")
        })
    }

    // A non-OK result becomes an empty Maybe, so nothing changes. RESULT_OK without a state
    // becomes an error. Changed updates auth, like and reply counts on the row; Removed reduces
    // the count by one, notifies the parent and drops the row.
    private fun enterPost3(homeId: String, postId: String) {
        timber.v("enterPost()")
        DetailPostActivity.makeIntent(context, homeId, postId)
            .let { resultRequests(it, 1000) }
            .flatMapMaybe {
                when (it.code) {
                    Activity.RESULT_OK -> it.data?.parsePostState()?.let { Maybe.just<DetailPostActivity.State>(it) }
                        ?: Maybe.error(IllegalStateException("Empty result"))
                    else -> Maybe.empty<DetailPostActivity.State>()
                }
            }
            .bind()
            .subscribe({ state ->
                timber.d("enterPost(): onSuccess")
                searchAdapter.run {
                    when (state) {
                        is DetailPostActivity.State.Changed -> {
                            updatePost(homeId, postId, state.auth, state.likeCount, state.replyCount)
                        }
                        is DetailPostActivity.State.Removed -> {
                            applyTotalCount(totalCount - 1)
                            parent.itemRemoved(1)
                            removePost(homeId, postId)
                        }
                        else -> {}
                    }
                }
            }, {
                timber.w("enterPost(): onFailed, $it")
            }, {
                timber.v("enterPost(): onComplete")
            })
    }

    private fun Intent.parsePostState(): DetailPostActivity.State? = getParcelableExtra("EXTRA_STATE")

    // Same flow as enterPost3, but the content row is identified by contentNo and contentType
    // instead of home and post ids.
    private fun enterAire3(contentNo: String, contentType: String) {
        timber.v("enterAire()")
        DetailAireActivity.makeIntent(context, contentNo, contentType)
            .let { resultRequests(it, 1001) }
            .flatMapMaybe {
                when (it.code) {
                    Activity.RESULT_OK -> it.data?.parseAireState()?.let { Maybe.just<DetailAireActivity.State>(it) }
                        ?: Maybe.error(IllegalStateException("Empty result"))
                    else -> Maybe.empty<DetailAireActivity.State>()
                }
            }
            .bind()
            .subscribe({ state ->
                timber.d("enterAire(): onSuccess")
                searchAdapter.run {
                    when (state) {
                        is DetailAireActivity.State.Changed -> {
                            updateAire(contentNo, contentType, state.auth, state.likeCount, state.replyCount)
                        }
                        is DetailAireActivity.State.Removed -> {
                            applyTotalCount(totalCount - 1)
                            parent.itemRemoved(1)
                            removeAire(contentNo, contentType)
                        }
                        else -> {}
                    }
                }
            }, {
                timber.w("enterAire(): onFailed, $it")
            }, {
                timber.v("enterAire(): onComplete")
            })
    }

    private fun Intent.parseAireState(): DetailAireActivity.State? = getParcelableExtra("EXTRA_STATE")

    // Only calls the superclass; the search subscription held in searchDisposable is not touched
    // here.
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // On the own home, resolveFolder returns the deepest picked level. Elsewhere it stops at the
    // category. With nothing picked it returns a nameless folder with id Aire(null).
    private data class Filter(val platform: Folder?, val category: Folder?, val folder: Folder?) {
        fun resolveFolder(myHome: Boolean): Folder = when (myHome) {
            true -> folder ?: category ?: platform ?: Folder(null as Long?, "")
            else -> category ?: platform ?: Folder(null as Long?, "")
        }
    }

    // Search starts a new list, while Paging carries the cursor or page for the next request.
    // Result wraps either service's response for showResult.
    sealed class Query {
        sealed class Post : Query() {
            abstract val homeId: String
            abstract val folderId: String?
            abstract val lastId: String?
            abstract val lastDate: Long?

            data class Search(
                override val homeId: String,
                override val folderId: String?,
                override val folderName: String
            ) : Post() {
                // A Search has no cursor, so the post service returns the first page.
                override val lastId: String? = null
                override val lastDate: Long? = null
            }

            data class Paging(
                override val homeId: String,
                override val folderId: String?,
                override val folderName: String,
                override val lastId: String?,
                override val lastDate: Long?
            ) : Post()

            /**
             * Requests LIST_SIZE posts of the folder, starting after the given id and date when
             * they are set.
             */
            fun fetch(): Single<GetPostListResult> =
                WeldedexOpen.GetPostList(homeId, LIST_SIZE, filterFolderId = folderId, pagingLastId = lastId, pagingLastDate = lastDate)
                    .fetch()
        }

        sealed class Aire : Query() {
            abstract val userNo: String
            abstract val homeId: String
            abstract val folderId: Long?
            abstract val pageNo: Int

            data class Search(
                override val userNo: String,
                override val homeId: String,
                override val folderId: Long?,
                override val folderName: String
            ) : Aire() {
                /**
                 * A Search always asks for page 1. Paging uses the response's pageNo + 1, so a
                 * page-1 response produces Paging with pageNo 2.
                 */
                override val pageNo: Int = 1
            }

            data class Paging(
                override val userNo: String,
                override val homeId: String,
                override val folderId: Long?,
                override val folderName: String,
                override val pageNo: Int
            ) : Aire()

            /**
             * Pages content by page number with LIST_SIZE items per page, filtered by the Long
             * folder id.
             */
            fun fetch(): Single<GetContentListResult> =
                AllerioOpen.GetContentList(userNo, homeId, folderId, pageNo, LIST_SIZE)
                    .fetch()
        }

        sealed class Result {
            data class Post(val data: GetPostListResult) : Result()
            data class Aire(val data: GetContentListResult) : Result()
        }

        abstract val folderName: String

        companion object {
            /**
             * Page size shared by both services' list requests; protected so only Query and its
             * nested classes use it.
             */
            protected const val LIST_SIZE = 60
        }
    }

    // The Long? constructor makes an Aire id and the String? constructor makes a Post id. Callers
    // write null as Long? because a bare null would match both constructors.
    class Folder {
        val id: FolderId
        val name: String

        constructor(id: FolderId, name: String) {
            this.id = id
            this.name = name
        }

        constructor(id: Long?, name: String) {
            this.id = FolderId.Aire(id)
            this.name = name
        }

        constructor(id: String?, name: String) {
            this.id = FolderId.Post(id)
            this.name = name
        }

        /**
         * Two folders are equal only when both id and name match, so the same id under another
         * name counts as a different folder and a different map key. hashCode uses the same two
         * fields.
         */
        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is Folder -> false
            id != other.id -> false
            name != other.name -> false
            else -> true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            return result
        }

        override fun toString(): String {
            return "Folder(id=$id, name=$name)"
        }
    }
}
