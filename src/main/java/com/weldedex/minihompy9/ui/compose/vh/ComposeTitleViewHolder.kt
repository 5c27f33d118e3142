/*
 * Binds the compose list's title row to an editable field. The title model sets the field's hint
 * or text, and user edits go back to the adapter callback as Edit models. Losing focus hides the
 * keyboard. TitleModelConsumer and TitleFocusConsumer call back into applyModel and hideKeyboard
 * on this holder.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.support.v7.widget.AppCompatEditText
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.inputMethodManager
import com.weldedex.minihompy9.ui.compose.ComposePostAdapter
import com.weldedex.minihompy9.ui.compose.vm.ComposePostItem
import com.weldedex.minihompy9.ui.compose.vm.ComposeTitleModel
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView

class ComposeTitleViewHolder private constructor(itemView: View, private val callback: ComposePostAdapter.ContentCallback) : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup, callback: ComposePostAdapter.ContentCallback) : this(parent.inflate(R.layout.compose_title_item, false), callback)

    override fun onDataBind(data: Any?) {
        // Rows of any other item type leave the field untouched.
        if (data !is ComposePostItem.Title) {
            return
        }
        val v = itemView.findViewById<AppCompatEditText>(R.id.compose_title_item_body)
        // Applies the current model at once, so the field is filled before any emission arrives.
        applyModel(v, data.text.value)
        bind(data.text).subscribe(TitleModelConsumer(v, this, data))

        // report every user edit of the title
        bind(RxTextView.textChanges(v).skipInitialValue()).subscribe {
            callback.onTitleModify(ComposeTitleModel.Edit(it.toString()))
        }

        // hide the keyboard once the title loses focus
        bind(RxView.focusChanges(v).skipInitialValue()).subscribe(TitleFocusConsumer(v, this, data))
    }

    internal fun applyModel(v: EditText, model: ComposeTitleModel) {
        // Hint changes only the hint and Text replaces the content, while Edit leaves the field as
        // the user typed it.
        when (model) {
            is ComposeTitleModel.Hint -> {
                v.hint = model.title
            }
            is ComposeTitleModel.Text -> {
                v.setText(model.title)
            }
            is ComposeTitleModel.Edit -> {
            }
        }
    }

    internal fun hideKeyboard(v: EditText) {
        val imm = v.context.inputMethodManager
        // Nothing happens when no input method manager is available, and a flags value of 0
        // requests no special hide behavior.
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
    }

}
