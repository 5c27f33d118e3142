/*
 * Shows one RelationGroupAdapter.Item in a row. A Unit thumb gets the fixed add-group drawable;
 * any other thumb is loaded as a profile image, with a fallback drawable. The name is set as text.
 * A throttled click on the row opens group creation when gid is null, or group info for that gid
 * otherwise. onRecycle clears the thumbnail view.
 */
package com.weldedex.minihompy9.ui.main.page.relation

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.ui.address.group.CreateGroupActivity
import com.allerio.apps.popcorn.ui.address.group.GroupInfoActivity
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.jakewharton.rxbinding2.view.clicks

class RelationGroupItemViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {
    /**
     * Inflates relation_group_item into parent without attaching it; the private constructor takes
     * the inflated view.
     */
    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.relation_group_item, false))

    override fun onDataBind(data: Any?) {
        // Data of any other type returns early and leaves the views unchanged.
        val item = data as? RelationGroupAdapter.Item ?: return

        // Unit is the marker the adapter puts on its placeholder entry.
        if (item.thumb == Unit) {
            itemView
                    .findViewById<BaseImageView>(R.id.relation_group_item_thumb)
                    .setImageResource(R.drawable.sel_btn_group_add)
        } else {
            // btn_group_img is passed as the fallback for loading the thumb URL.
            itemView.findViewById<BaseImageView>(R.id.relation_group_item_thumb)
                    .loadProfileImage(item.thumb, R.drawable.btn_group_img)
        }

        itemView
                .findViewById<AppCompatTextView>(R.id.relation_group_item_name)
                .text = item.name

        // The click lambda captures the item from this bind call.
        itemView
                .findViewById<ConstraintLayout>(R.id.relation_group_item_layout)
                .clicks()
                .bindThrottling()
                .subscribe {
                    // A null gid starts CreateGroupActivity with a null argument; otherwise the
                    // group's info screen opens for that gid.
                    if (item.gid == null) {
                        CreateGroupActivity.start(context, null)
                    } else {
                        GroupInfoActivity.start(context, item.gid)
                    }
                }
    }

    /**
     * Clears the thumbnail view when the holder is recycled.
     */
    override fun onRecycle() {
        itemView
                .findViewById<BaseImageView>(R.id.relation_group_item_thumb)
                .clear()
    }
}
