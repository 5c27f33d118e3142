/*
 * Shows or hides the compose list's tutorial text from the item's enabled flag. It applies the
 * current value first, then each later emission through TutorialEnabledConsumer.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.compose.vm.ComposePostItem

class ComposeTutorialViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.compose_tutorial_item, false))

    override fun onDataBind(data: Any?) {
        if (data !is ComposePostItem.Tutorial) {
            return
        }
        val v = itemView.findViewById<AppCompatTextView>(R.id.compose_tutorial_item)
        // GONE rather than INVISIBLE, so a disabled tutorial takes no space in the list.
        v.visibility = if (data.enabled.value) View.VISIBLE else View.GONE
        bind(data.enabled).subscribe(TutorialEnabledConsumer(v))
    }
}
