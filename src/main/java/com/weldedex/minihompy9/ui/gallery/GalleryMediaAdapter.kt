/*
 * Shows every media item from the callback in a three-column grid and keeps a selection list that
 * allows one media type at a time within a pick limit. changeDataSelectedState is the entry point.
 * It routes to addSelectedItem, removeSelectedItem or unSelectAll, which keep each item's
 * isSelected and 1-based selectedNumber in step with its position in selectedMediaList and update
 * currentSelectMode. The fragment calls it, along with requestUpdate and unSelectAll. Item clicks
 * are only forwarded to the callback.
 */
package com.weldedex.minihompy9.ui.gallery

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent
import com.weldedex.minihompy9.remote.common.vo.GalleryMediaItem
import com.weldedex.minihompy9.ui.common.GridDecoration

class GalleryMediaAdapter(
        private val maxSelectCount: Int,
        private val staticSelectedCount:Int = 0,
        private var callback: Callback?
) : BaseRecyclerViewAdapter<GalleryMediaViewHolder>() {

    init {
        // Stable ids come from each item's id through getItemId, so RecyclerView can keep views
        // matched to items across list updates.
        setHasStableIds(true)
    }

    private val content = bind(object : BaseRecyclerViewContent<GalleryMediaItem>(this) {
        override fun areItemsTheSame(oldItem: GalleryMediaItem, newItem: GalleryMediaItem): Boolean {
            return oldItem.id == newItem.id
        }

        // Returns a copy of the callback's full media list, or an empty list without a callback.
        // Rows are matched by id in areItemsTheSame.
        override val nextList: List<GalleryMediaItem> get() {
            return if (callback != null) { ArrayList(callback!!.getAllMediaList()) }
            else { ArrayList() }
        }
    })

    /**
     * Holds the list object the callback returned at construction, or null without a callback. The
     * selection methods below dereference it with !!, so they need it to be non-null.
     */
    private var selectedMediaList: ArrayList<GalleryMediaItem>? = callback?.getSelectedMediaList()
    private var currentSelectMode: SelectMode =
        SelectMode.NONE

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.addItemDecoration(GridDecoration.Builder(recyclerView.context)
            .spanCount(3)
            .innerSpaceDp(12f)
            .outerHorizontalDp(12f)
            .outerTopDp(12f)
            .build())
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // After this, selection calls fail on !!, and later nextList reads return an empty list.
        callback = null
        selectedMediaList = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryMediaViewHolder {
        return GalleryMediaViewHolder(parent, object : ViewHolderClickListener<GalleryMediaItem> {
            // Clicks only notify the callback. Selection state changes only through
            // changeDataSelectedState.
            override fun onItemClick(item: GalleryMediaItem?) {
                if (item != null) {
                    callback?.onMediaItemClick(item)
                }
            }
        })
    }

    override fun onBindViewHolder(holder: GalleryMediaViewHolder, position: Int) {
        val item = getItemAt(position)
        if (item != null) {
            holder.bindData(item)
        }
    }

    override fun getItemCount(): Int {
        return content.size
    }

    override fun getItemId(position: Int): Long {
        return content[position].id
    }

    private fun getItemAt(i: Int): GalleryMediaItem? {
        // Returns null for positions at or past the end, so onBindViewHolder skips binding them.
        return if (content.size > i) content[i] else null
    }

    fun getCurrentSelectMode() : SelectMode {
        return currentSelectMode
    }

    fun changeDataSelectedState(item: GalleryMediaItem, context: Context) {
        if (item.isSelected.value!!) {
            removeSelectedItem(item)
        } else {
            // The first pick from NONE is added without checking maxSelectCount or
            // staticSelectedCount.
            if (currentSelectMode == SelectMode.NONE) {
                addSelectedItem(item)
            } else if (currentSelectMode.mediaType == item.mediaType) {
                /**
                 * 제한 갯수가 1개일경우 이거나 선택 타입이 동영상일경우 기존 선택 해제하고 새로 선택
                 */
                if (maxSelectCount == 1 || currentSelectMode == SelectMode.VIDEO) {
                    // With max 1, picking photo B while photo A is selected clears A, firing
                    // onUnselectedAllMedia, and then selects B as number 1.
                    unSelectAll()
                    addSelectedItem(item)
                } else {
                    // For example, with max 5, 2 static covers and 3 picked, the count is 5, which
                    // is not below 5, so the toast shows instead.
                    val selectCount = this.selectedCount + staticSelectedCount
                    if (selectCount < maxSelectCount) {
                        addSelectedItem(item)
                    } else {
                        // 최대 선택 개수 띄우기
                        ToastManager.showToast(context, context.getString(R.string.alert_max_selected_picture, maxSelectCount))
                    }
                }
            } else {
                // On a type clash, the toast names the type already selected and the type
                // attempted. A mediaType other than PHOTO or VIDEO shows no toast.
                if(item.mediaType==SelectMode.VIDEO.mediaType){
                    // 사진 외 다른 타입 이미 선택 중입니다. 사진 선택을 해제한 후 시도해주세요.
                    ToastManager.showToast(context,context.getString(R.string.chat_upload_other_type_selected,context.getString(R.string.str_timeline_photo),context.getString(R.string.str_timeline_video)))
                }else if(item.mediaType==SelectMode.PHOTO.mediaType){
                    // 영상 외 다른 타입 이미 선택 중입니다. 영상 선택을 해제한 후 시도해주세요.
                    ToastManager.showToast(context,context.getString(R.string.chat_upload_other_type_selected,context.getString(R.string.str_timeline_video),context.getString(R.string.str_timeline_photo)))
                }
            }
        }
    }

    private val selectedCount: Int
        get() = selectedMediaList!!.size

    private fun addSelectedItem(item: GalleryMediaItem) {
        selectedMediaList!!.add(item)
        // selectedNumber is the 1-based pick order, equal to the list size just after the add.
        item.selectedNumber.value = selectedMediaList!!.size
        item.isSelected.value = true

        // Any type other than VIDEO sets PHOTO mode.
        currentSelectMode = if (item.mediaType == SelectMode.VIDEO.mediaType) {
            SelectMode.VIDEO
        } else {
            SelectMode.PHOTO
        }
    }

    private fun removeSelectedItem(item: GalleryMediaItem) {
        if (selectedMediaList!!.remove(item)) {
            // For [a=1, b=2, c=3], removing b gives index 1. The loop then renumbers c, now at
            // index 1, to 2. A selectedNumber of 0 gives -1 and skips renumbering.
            var selectedNumber = item.selectedNumber.value!! - 1
            item.selectedNumber.value = 0
            item.isSelected.value = false
            if(selectedNumber>=0){
                for(i in selectedNumber until selectedMediaList!!.size){
                    selectedNumber++;
                    selectedMediaList!![i].selectedNumber.value = selectedNumber
                }
            }

            // Emptying the list opens selection to either type again.
            if (selectedMediaList!!.size == 0) {
                currentSelectMode = SelectMode.NONE
            }
        }
    }

    fun unSelectAll() {
        for (item in selectedMediaList!!) {
            item.isSelected.value = false
            item.selectedNumber.value = 0
        }
        selectedMediaList!!.clear()
        // The host is notified after the flags are cleared and the list is emptied, but before the
        // mode resets to NONE.
        callback?.onUnselectedAllMedia()
        currentSelectMode = SelectMode.NONE
    }

    fun requestUpdate() {
        content.requestUpdate()
    }

    enum class SelectMode(val mediaType: Int) {
        /**
         * mediaType is compared directly with GalleryMediaItem.mediaType. NONE is the mode
         * whenever nothing is selected.
         */
        NONE(0), PHOTO(1), VIDEO(3);
    }
}
