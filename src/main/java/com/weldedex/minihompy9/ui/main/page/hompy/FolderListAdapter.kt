/*
 * Lists folder names in a RecyclerView and shows the row at the position given to the constructor
 * in bold. Row taps are reported by position to a single listener. addAll appends items and
 * clearData empties the list, and both refresh every row.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy.folder.data.FolderListData3
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import kotlinx.android.synthetic.main.list_view_folder.*

class FolderListAdapter(private var currentPosition: Int) : RecyclerView.Adapter<FolderListAdapter.FolderViewHolder>() {
    var mFolderList: ArrayList<FolderListData3>? = ArrayList()
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderListAdapter.FolderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_view_folder, parent, false)
        return FolderViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if mFolderList has been set to null from outside the adapter.
        return mFolderList!!.size
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        holder.textViewFolder.text = mFolderList?.get(position)!!.name
        // Only a row whose position equals currentPosition is bolded. For example, with
        // currentPosition 2, only the third folder is bold.
        if (position == currentPosition)
            holder.textViewFolder.setTypeface(holder.textViewFolder.typeface, Typeface.BOLD)
        holder.menuLayout.setOnClickListener {
            // Uses adapterPosition at tap time, not the bound position. setOnItemClickListener
            // must be called before any tap, or the !! throws.
            mOnItemClickListener!!.onItemClick(holder.adapterPosition)
        }
    }

    fun addAll(dataList: ArrayList<FolderListData3>) {
        // Recreates the list if it was nulled, so appending still works.
        if (mFolderList == null) {
            mFolderList = ArrayList<FolderListData3>()
        }
        mFolderList!!.addAll(dataList)
        this.notifyDataSetChanged()
    }

    fun clearData() {
        mFolderList?.clear()
        notifyDataSetChanged()
    }

    inner class FolderViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        init {
            // Both the whole row and its menuLayout report the same position.
            itemView.setOnClickListener { mOnItemClickListener!!.onItemClick(adapterPosition) }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
