/*
 * A recycler row built by inflating common_loading_item into a parent. On bind it shows the
 * progress view when the item's isLoading is true and sets it to GONE otherwise. Items that are
 * not Data are skipped, which leaves the previous visibility in place.
 */
package com.weldedex.minihompy9.ui.common

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import kotlinx.android.synthetic.main.common_loading_item.*

class LoadingViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {
    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.common_loading_item, false))

    override fun onDataBind(data: Any?) {
        val dataItem = data as? Data ?: return

        val loadingProgress = common_loading_item_progress
        val isLoading = dataItem.isLoading
        loadingProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    interface Data {
        val isLoading: Boolean
    }
}
