/*
 * Renders a file attachment row in the post composer: an underlined file name, a highlight overlay
 * and an option button that shows only while the option dialog is open. The constructor inflates
 * the row layout, and init installs the underline factory once. onDataBind then fills the views
 * for each File item and subscribes to the item's highlight stream and to row clicks. A click runs
 * openOption, which waits on the dialog prompt from the adapter's ContentCallback and, on DELETE,
 * passes the item's id back through onItemRemove.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.support.v7.widget.AppCompatTextView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.ui.compose.ComposeOptionDialog
import com.weldedex.minihompy9.ui.compose.ComposePostAdapter
import com.weldedex.minihompy9.ui.compose.vm.ComposePostItem
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import timber.log.Timber

class ComposeFileViewHolder private constructor(
        itemView: View, private val contentCallback: ComposePostAdapter.ContentCallback) :
        BaseRecyclerViewHolder(itemView) {
    constructor(parent: ViewGroup, contentCallback: ComposePostAdapter.ContentCallback) :
            this(parent.inflate(R.layout.compose_file_item, false), contentCallback)

    /**
     * The factory is installed once per view holder, so every Spannable the name view later builds
     * from its text, including each bound name, is underlined from end to end.
     */
    init {
        itemView.findViewById<AppCompatTextView>(R.id.detail_file_item_name).setSpannableFactory(
                object : Spannable.Factory() {
                    override fun newSpannable(source: CharSequence?): Spannable {
                        val style = SpannableStringBuilder()
                        val underline = UnderlineSpan()
                        // The builder is new and empty, so start is always 0 and the span covers
                        // the whole source; for a name such as "a.pdf" it runs from 0 to 5. With
                        // INCLUSIVE_EXCLUSIVE, text inserted at the start would take the
                        // underline, but text added at the end would not.
                        val start = style.length
                        style.append(source)
                        style.setSpan(underline, start, style.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        return SpannableString(style)
                    }
                })
    }

    override fun onDataBind(data: Any?) {
        // Anything other than a File item leaves the views as they were, so a mismatched item
        // shows the previous row's contents.
        val content = data as? ComposePostItem.File ?: return
        itemView.findViewById<AppCompatTextView>(R.id.detail_file_item_name).text = content.name
        val highlightView = itemView.findViewById<View>(R.id.compose_file_item_highlight)
        // The current highlight value is applied at once, so a recycled row does not show the
        // previous item's highlight while it waits for the stream to emit. Later emissions go
        // through FileHighlightConsumer.
        highlightView.visibility = if (content.highlight.value) View.VISIBLE else View.GONE
        bind(content.highlight).subscribe(FileHighlightConsumer(highlightView))
        // The option button is hidden again on each bind; openOption shows it only while the
        // dialog is up.
        itemView.findViewById<BaseImageView>(R.id.compose_file_item_option_btn).gone()
        // prevent duplicate clicks when dialog appear
        bindThrottling(RxView.clicks(itemView).map(VoidToUnit))
                .subscribe { openOption(content) }
    }

    private fun openOption(text: ComposePostItem.File) {
        Timber.v("openOption()")
        itemView.findViewById<BaseImageView>(R.id.compose_file_item_option_btn).visible()
        // Each of the three outcomes hides the button again: a result, an error, or completion
        // with no result. Only a DELETE result changes anything; any other state is ignored.
        bind(contentCallback.dialogPrompts(ComposeOptionDialog(), false, 1015))
                .subscribe({
                    Timber.d("openOption(): onSuccess")
                    itemView.findViewById<BaseImageView>(R.id.compose_file_item_option_btn).gone()
                    when (it) {
                        ComposeOptionDialog.State.DELETE -> removeItem(text)
                        else -> {
                        }
                    }
                }, {
                    Timber.w("openOption(): onFailed, $it")
                    itemView.findViewById<BaseImageView>(R.id.compose_file_item_option_btn).gone()
                }, {
                    Timber.d("openOption(): onCanceled")
                    itemView.findViewById<BaseImageView>(R.id.compose_file_item_option_btn).gone()
                })
    }

    private fun removeItem(text: ComposePostItem.File) {
        contentCallback.onItemRemove(text.id)
    }

    /**
     * Only the second value of each pair decides visibility; the first value is never read.
     */
    private class FileHighlightConsumer(private val view: View) : Consumer<Pair<Boolean, Boolean>> {
        override fun accept(p: Pair<Boolean, Boolean>) {
            view.visibility = if (p.second) View.VISIBLE else View.GONE
        }
    }
}
