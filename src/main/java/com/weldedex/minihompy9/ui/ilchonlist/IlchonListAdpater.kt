/*
 * RecyclerView adapter for the ilchon list that keeps its own items list and exposes it through
 * content, a BaseRecyclerViewContent that matches old and new entries by friendId. setData refills
 * items and then calls content.requestUpdate; item count, binding and ids are all read from
 * content. When attached, it installs a vertical LinearLayoutManager, a divider if the drawable
 * exists, and an IlchonListScrollLoader, which reads hasMore and content.size and calls
 * callback.requestMoreData. Open-change requests from each view holder pass through
 * ContentCallback to callback.requestOpenChange.
 */
package com.weldedex.minihompy9.ui.ilchonlist

import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent
import com.weldedex.minihompy9.ui.ilchonlist.IlchonListModel.IlchonItem
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView

/**
 * <p>
 *     RecyclerView의 Adapter
 * </p>
 *
 * @constructor
 * 데이터를 추가하고, RecyclerView에 Data를 바인드한다.
 *
 */
class IlchonListAdpater(internal val callback: Callback, private val isPublishMode: Boolean)
    : BaseRecyclerViewAdapter<IlchonListViewHolder>() {
    companion object

    // 더 보여줄 데이터가 있는지 여부
    internal var hasMore = false

    /**
     * content reads this list as its next list; setData clears and refills it rather than
     * replacing the reference.
     */
    internal val items: MutableList<IlchonItem> = mutableListOf()
        get

    interface ContentCallback {
        fun openChange(data: IlchonListModel.IlchonItem)
    }

    interface Callback {
        fun requestMoreData()
        fun requestOpenChange(data: IlchonListModel.IlchonItem)
    }

    // 데이터가 변경되었을 때 RecyclerView 에 변경 사항을 적용하는 객체
    internal val content = object : BaseRecyclerViewContent<IlchonItem>(this) {
        override val nextList: List<IlchonItem>
                get() = this@IlchonListAdpater.items

        // Entries are matched by friendId alone, so two entries with the same friendId count as
        // the same row.
        override fun areItemsTheSame(oldData: IlchonItem, newData: IlchonItem)
                = oldData.friendId == newData.friendId
    }

    init {
        bind(content)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // 리사이클러 뷰에 레이아웃 매니저 설정
        val manager = LinearLayoutManager(recyclerView.context)
        // The same manager is handed to the scroll loader so both work from the same visible
        // positions.
        recyclerView.layoutManager = manager

        // 아이템 사이에 line 설정
        val divider = AppCompatResources.getDrawable(recyclerView.context, R.drawable.notice_item_divider)
        // The divider is added only when the drawable resolves; otherwise rows have no separator.
        divider?.let {
            val decorator = DividerItemDecoration(recyclerView.context, manager.orientation)
            decorator.setDrawable(divider)
            recyclerView.addItemDecoration(decorator)
        }

        // 스크롤 이벤트를 감지하여 스크롤의 하단에 있을 때 더 보기 콜백을 호출할 수 있도록 설정한다.
        bind(RxRecyclerView.scrollEvents(recyclerView).subscribe(IlchonListScrollLoader(manager, this)))
    }

    override fun onBindViewHolder(holder: IlchonListViewHolder, position: Int) {
        holder.bindData(content[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IlchonListViewHolder
            = IlchonListViewHolder(parent, isPublishMode, object : ContentCallback {
        override fun openChange(data: IlchonListModel.IlchonItem) {
            callback.requestOpenChange(data)
        }
    })

    override fun getItemId(position: Int): Long {
        // Ids come from the item's hashCode, so equal items get the same id.
        return content[position].hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return content.size
    }

    /**
     * <p>
     *     외부에서 데이터를 추가 및 변경을 요청하는 메서드
     * </p>
     *
     * @param newList 새로 설정될 목록
     *
     */
    fun setData(newList: MutableList<IlchonItem>) {
        // The caller passes the full accumulated list, so the old contents are replaced, not
        // appended to.
        items.clear()
        items.addAll(newList)
        // A non-empty list sets hasMore again so the scroll loader may ask for another page; an
        // empty list leaves the flag as it was.
        if(newList.isNotEmpty()) {
            hasMore = true
        }
        // Called only after items is refilled, since content reads items as its next list.
        content.requestUpdate()
    }
}
