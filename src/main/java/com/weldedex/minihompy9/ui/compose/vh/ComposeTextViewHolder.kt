/*
 * Displays one text entry of the post being composed and lets the user edit it. Binding sets the
 * body text, keeps the highlight overlay in step with item.highlight, and turns a tap on the item
 * layout into a ComposeTextDialog that starts from the current text. The edited result goes to
 * ContentCallback.onTextModify together with the item id.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.compose.ComposePostAdapter
import com.weldedex.minihompy9.ui.compose.ComposeTextDialog
import com.weldedex.minihompy9.ui.compose.vm.ComposePostItem
import com.jakewharton.rxbinding2.view.clicks
import timber.log.Timber

class ComposeTextViewHolder private constructor(itemView: View, private val contentCallback: ComposePostAdapter.ContentCallback)
    : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup, callback: ComposePostAdapter.ContentCallback)
            : this(parent.inflate(R.layout.compose_text_item, false), callback)

    override fun onDataBind(item: Any?) {
        // Items that are not Text are ignored.
        if (item !is ComposePostItem.Text) return

        itemView.findViewById<AppCompatTextView>(R.id.detail_text_item_body).setText(item.text)

        itemView.findViewById<View>(R.id.compose_text_item_highlight).apply {
            // Initial visibility comes from the current highlight value; after that, the second
            // component of each emission drives it.
            visibility = if (item.highlight.value) View.VISIBLE else View.GONE
            bind(item.highlight).subscribe { visibility = if (it.second) View.VISIBLE else View.GONE }
        }

        itemView.findViewById<View>(R.id.compose_text_item_layout).apply {
            clicks().bindThrottling().subscribe { modifyText(item) }
        }

    }

    private fun modifyText(item: ComposePostItem.Text) {
        Timber.v("modifyText()")
        contentCallback.dialogPrompts(ComposeTextDialog(), ComposeTextDialog.Param.Modify(item.text), 1020)
                .bind()
                .subscribe({
                    Timber.d("modifyText(): onSuccess")
                    // Only a successful result updates the item; on failure the text is left as it
                    // was and the error is only logged.
                    contentCallback.onTextModify(item.id, it)
                }, {
                    Timber.w("modifyText(): onFailed, $it")
                })
    }

}
