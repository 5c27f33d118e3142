/*
 * Shows alarm settings in a vertical RecyclerView as a flat list of section headers and switch
 * rows, choosing each row's holder by whether its item is a Head or a Body. setData replaces the
 * whole list, and it must be called before any rows appear. Each Body keeps the user's choice in
 * its own current subject, which is linked both ways to the row's switch. collectBodies hands
 * those same Body objects out so their current values can be compared with initial.
 */
package com.weldedex.minihompy9.ui.setting

import android.support.annotation.StringRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import kotlinx.android.synthetic.main.alarm_setting_item_body.*
import kotlinx.android.synthetic.main.alarm_setting_item_head.*

class AlarmSettingAdapter : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
    private val items: MutableList<Item> = mutableListOf()

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)

        // The layout manager is installed on attach, lists top to bottom, so the host never has to
        // set one.
        val layout = LinearLayoutManager(view.context).apply {
            reverseLayout = false
            stackFromEnd = false
        }
        view.layoutManager = layout
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Item is sealed, so this when needs no else; adding a subclass breaks the build here
        // until it gets its own view type.
        return when (item) {
            is Item.Head -> VIEW_TYPE_HEAD
            is Item.Body -> VIEW_TYPE_BODY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // viewType only comes from getItemViewType, so just the two constants reach this point.
        return when (viewType) {
            VIEW_TYPE_HEAD -> HeadViewHolder(parent)
            VIEW_TYPE_BODY -> BodyViewHolder(parent)
            else -> throw IllegalStateException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        val item = items[position]
        holder.bindData(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // The id is the row's string resource id widened to Long; for example
        // Head(R.string.str_alarm_style) gets that resource int, so two rows with the same label
        // would share an id.
        return when (val item = items[position]) {
            is Item.Head -> item.name.toLong()
            is Item.Body -> item.name.toLong()
        }
    }

    // The elements are copied into items, so later edits to newData are not seen, and every row is
    // redrawn.
    fun setData(newData: List<Item>) {
        items.apply {
            clear()
            addAll(newData)
        }
        notifyDataSetChanged()
    }

    // Returns the live Body objects in display order, so their current subjects hold whatever the
    // switches last wrote.
    fun collectBodies(): List<Item.Body> {
        return items.filterIsInstance<Item.Body>()
    }

    sealed class Item {
        data class Head(
                @StringRes
                val name: Int
        ) : Item()

        /**
         * initial is the loaded value, and current starts equal to it; a difference between the
         * two marks the row as changed.
         */
        data class Body(
                @StringRes val name: Int,
                val initial: Boolean,
                val current: WatchSubject<Boolean> = WatchSubject(initial)
        ) : Item()
    }

    private class HeadViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {
        constructor(parent: ViewGroup) : this(parent.inflate(R.layout.alarm_setting_item_head, false))

        override fun onDataBind(data: Any?) {
            if (data !is Item.Head) {
                return
            }
            alarm_setting_head_name.text = context.getString(data.name)
        }
    }

    private class BodyViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {
        constructor(parent: ViewGroup) : this(parent.inflate(R.layout.alarm_setting_item_body, false))

        /**
         * Data of any other type is ignored, and the row keeps its previous contents.
         */
        override fun onDataBind(data: Any?) {
            if (data !is Item.Body) {
                return
            }
            alarm_setting_body_name.text = context.getString(data.name)
            // Set from current before the subscriptions below, so the switch starts at the user's
            // last choice before current is pushed onto it.
            alarm_setting_body_switch.isChecked = data.current.value
            // Each toggle is stored in current, which outlives this holder, so a recycled row
            // shows the same choice again.
            bind(RxCompoundButton.checkedChanges(alarm_setting_body_switch)).subscribe {
                data.current.value = it
            }
            // Later pushes to current move the switch, keeping it in step with the stored choice.
            bind(data.current).subscribe { (_, checked) ->
                alarm_setting_body_switch.isChecked = checked
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_HEAD = 0
        private const val VIEW_TYPE_BODY = 1
    }
}
