/*
 * Shows a bottom-anchored list of labelled folder choices and returns the chosen index. The Param
 * comes in through the fragment arguments, and the adapter turns it into rows. A row tap stores
 * the row's index in state and confirms; a tap on the dim, on cancel, or a cancel of the dialog
 * closes it with no result. Every close goes through dismissWith: it runs once, plays the exit
 * animation, dismisses, and then reports a result only if one was picked.
 */
package com.weldedex.minihompy9.ui.search

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.section.Section
import com.weldedex.minihompy9.common.section.SectionContent
import com.weldedex.minihompy9.common.util.OptionalIntExtra
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.onEnd
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.parcel.Parcelize
import java.util.concurrent.atomic.AtomicBoolean

class SearchByFolderPickDialog : PromptDialog<SearchByFolderPickDialog.Param, Int>() {

    /**
     * Without a Param there is nothing to show, so the dialog dismisses at once and hasParam stays
     * false; dismissWith checks that flag later and skips the exit animation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)
        val arguments = arguments
        val param = arguments?.extraParam
        if (param == null) {
            dismissAllowingStateLoss()
            return
        }
        this.param = param
        hasParam.set(true)
        dismissing.set(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.search_by_folder_pick_dialog, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A pick writes the index into state before confirm() reads it, so the result is the
        // tapped row's index.
        pickAdapter = PickAdapter(object : PickAdapter.Callback {
            override fun onPick(index: Int) {
                this@SearchByFolderPickDialog.state = index
                confirm()
            }
        })
        val list = view.findViewById<RecyclerView>(R.id.search_by_folder_pick_list)
        list.adapter = pickAdapter
        // setData must come after the adapter is attached to the list, because the adapter's
        // scroll handler uses a layoutManager that is only assigned in onAttachedToRecyclerView.
        pickAdapter.setData(param)

        val dim = view.findViewById<View>(R.id.search_by_folder_pick_dim)
        RxView.clicks(dim)
                .map(VoidToUnit)
                .bindThrottling()
                .subscribe { dismiss() }

        val cancel = view.findViewById<AppCompatTextView>(R.id.search_by_folder_pick_cancel)
        RxView.clicks(cancel)
                .map(VoidToUnit)
                .bindThrottling()
                .subscribe { dismiss() }

        // The enter animation waits for the first layout, because it slides the panel by
        // layout.top, which is only known after layout. The listener removes itself so later
        // layouts don't replay the animation.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                view.removeOnLayoutChangeListener(this)
                startVisibleAnimation(true)
            }
        })
    }

    override fun onCancel(dialog: DialogInterface?) {
        dismissWith(true) { super.dismissAllowingStateLoss() }
    }

    override fun dismiss() {
        dismissWith(true) { super.dismissAllowingStateLoss() }
    }

    @Parcelize
    data class Param(val highlight: Int, val list: List<Pair<Int, String>>) : Parcelable

    /**
     * The compareAndSet lets only the first close request through, so a tap on the dim followed by
     * a tap on cancel can't animate out or dismiss twice.
     */
    private fun dismissWith(cancel: Boolean, onComplete: () -> Unit) {
        if (!dismissing.compareAndSet(false, true)) {
            return
        }
        // Here there is no Param, so the content never showed and no exit animation plays.
        if (!hasParam.get()) {
            finish(null, onComplete)
            return
        }
        // A cancel gives null even if a row was picked earlier; only confirm passes state on.
        val result = if (!cancel) {
            state
        } else {
            null
        }
        startVisibleAnimation(false) { finish(result, onComplete) }
    }

    /**
     * The dismiss callback runs first, then a result is set only when one exists, so a cancelled
     * dialog calls no setResult.
     */
    private fun finish(result: Int?, onComplete: () -> Unit) {
        onComplete()
        if (result == null) {
            return
        }
        setResult(Activity.RESULT_OK, intentFromState(result))
    }

    private fun confirm() {
        dismissWith(false) { super.dismissAllowingStateLoss() }
    }

    /**
     * The names from and to run backwards: from is the alpha the animation ends at. On enter
     * (as_in true) the panel goes from alpha 0 to 1 and from translationY equal to layout.top down
     * to 0, so it slides up into place. On exit it goes from alpha 1 to 0 and from 0 out to
     * layout.top.
     */
    private fun startVisibleAnimation(as_in: Boolean, onComplete: () -> Unit = {}) {
        val from = if (as_in) 1f else 0f
        val to = if (as_in) 0f else 1f

        view!!
                .findViewById<ConstraintLayout>(R.id.search_by_folder_pick_layout)
                .let { layout ->
                    val distanceY = layout.top.toFloat()
                    layout.alpha = to
                    layout.translationY = if (as_in) distanceY else 0f

                    layout.animate()
                            .alpha(from)
                            .translationY(if (as_in) 0f else distanceY)
                            .setDuration(300)
                            .setInterpolator(LinearOutSlowInInterpolator())
                            .start()
                }

        // The dim fades over the same 300 ms as the panel, and only its end listener runs
        // onComplete, so the dismissal waits until both animations finish.
        view!!
                .findViewById<View>(R.id.search_by_folder_pick_dim)
                .let { dim ->
                    dim.alpha = to
                    dim.animate()
                            .alpha(from)
                            .setDuration(300)
                            .setInterpolator(DecelerateInterpolator())
                            .onEnd(onComplete)
                            .start()
                }
    }

    /**
     * Rows are kept in a SectionContent, and the list is filled from its Section; items count as
     * the same row when their ids match.
     */
    class PickAdapter(val callback: PickAdapter.Callback) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
        private lateinit var layoutManager: LinearLayoutManager
        private val contentCallbackImpl: ContentCallbackImpl
        private val content: SectionContent<SearchByFolderPickDialog.PickAdapter.Item>
        private val section: Section<SearchByFolderPickDialog.PickAdapter.Item, SearchByFolderPickDialog.PickAdapter.Item>

        init {
            this.contentCallbackImpl = ContentCallbackImpl()
            this.content = object : SectionContent<Item>(this) {
                override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                    return oldItem.id == newItem.id
                }

            }
            this.section = content.makeSection()

            // After an update the list scrolls to the position the update carries, for example 3
            // scrolls to row 3.
            section.onUpdated { _, update ->
                update?.let { update -> layoutManager.scrollToPosition(update.toInt()) }
            }
        }

        override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
            holder.bindData(content[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent, contentCallbackImpl)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            layoutManager = LinearLayoutManager(recyclerView.context)
            // stackFromEnd makes the rows fill from the bottom of the list upward.
            layoutManager.stackFromEnd = true
            recyclerView.layoutManager = layoutManager
        }

        override fun getItemCount(): Int {
            return content.size
        }

        override fun getItemId(position: Int): Long {
            return content[position].id
        }

        fun setData(data: Param) {
            // The first closure runs inside section.atomic and yields an Int, which is then passed
            // to section.signal; the onUpdated handler above reacts to that signal.
            val highlighted: Int = section.atomic(SearchByFolderPickDialogPickAdapterSetDataHighlightedClosure(data))
            section.signal(SearchByFolderPickDialogPickAdapterSetDataClosure(highlighted))
        }

        interface Callback {
            fun onPick(index: Int)
        }

        /**
         * Passes a holder's pick straight on to the dialog's callback, so holders don't hold the
         * outer callback themselves.
         */
        private inner class ContentCallbackImpl : PickAdapter.ContentCallback {
            override fun onPick(index: Int) {
                callback.onPick(index)
            }

        }

        interface ContentCallback {
            fun onPick(index: Int)
        }

        /**
         * index is what a pick reports, and it can differ from the adapter position; highlight
         * selects bold text.
         */
        data class Item(val id: Long, val index: Int, val body: String, val highlight: Boolean)

        // Holder
        class ViewHolder private constructor(itemView: View, private val callback: PickAdapter.ContentCallback) : BaseRecyclerViewHolder(itemView) {

            constructor(parent: ViewGroup, callback: PickAdapter.ContentCallback) : this(parent.inflate(R.layout.search_by_folder_pick_item, false), callback)

            /**
             * Data that is not an Item is ignored. Each bind sets the typeface to bold or normal,
             * because a recycled holder may still show the last row's style.
             */
            override fun onDataBind(data: Any?) {
                if (data !is PickAdapter.Item) return
                val body = containerView!!.findViewById<AppCompatTextView>(R.id.search_by_folder_pick_item_body)
                body.text = data.body
                body.setTypeface(body.typeface, if (data.highlight) Typeface.BOLD else Typeface.NORMAL)

                // The click handler captures this bind's data, so a tap reports the index of the
                // row that is currently bound.
                RxView.clicks(body)
                        .map(VoidToUnit)
                        .bindThrottling()
                        .subscribe { callback.onPick(data.index) }
            }
        }

        companion object {
            /**
             * The counter lives in the companion, so all adapters share it. nextId returns the
             * current value and then adds one: 0, then 1, and so on.
             */
            private var incrementalId: Long = 0

            fun nextId(): Long {
                return incrementalId++
            }
        }
    }

    /**
     * The argument key and the result key are fixed strings, so callers must use these same keys
     * to pass the Param and to read the picked index.
     */
    override var Bundle.extraParam: Param? by ParcelableExtra<SearchByFolderPickDialog.Param>("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")
    override var Intent.extraState: Int? by OptionalIntExtra("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    private lateinit var pickAdapter: PickAdapter
    private lateinit var param: Param

    private val hasParam = AtomicBoolean(false)
    private val dismissing = AtomicBoolean(false)

    /**
     * state stays null until a row is picked.
     */
    private var state: Int? = null
}
