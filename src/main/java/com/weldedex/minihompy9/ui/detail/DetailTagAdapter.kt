/*
 * A RecyclerView adapter that shows a post's tags as wrapping chips, each drawn with a leading
 * "#", and reports a tapped tag to the owner's Callback. setData replaces the backing tag list and
 * asks the shared content helper to refresh. That helper reads the list through nextList and
 * matches items by string equality. Attaching to a RecyclerView installs its own Flexbox layout
 * manager and divider, so the host only needs to assign the adapter.
 */
package com.weldedex.minihompy9.ui.detail

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.jakewharton.rxbinding2.view.clicks

/**
 * 상세보기 - 글 상세 - 태그 목록 RecyclerView.Adapter
 */
class DetailTagAdapter(
	private val callback: Callback
) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {

	interface Callback {
		/**
		 * 태그 클릭시
		 */
		fun onPostListOpen(context: Context, tag: String)
	}

	/**
	 * Live backing list read by content as nextList; setData clears and refills it in place.
	 */
	private val tags: MutableList<String> = mutableListOf()

	private val content = object : BaseRecyclerViewContent<String>(this) {

		override val nextList: List<String>
			get() = tags

		// Tags have no separate key, so two items are the same only when their strings are equal.
		override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
			return oldItem == newItem
		}
	}

	override fun onAttachedToRecyclerView(view: RecyclerView) {
		super.onAttachedToRecyclerView(view)
		// FLEX_START keeps short tags at their natural size instead of stretching them to the line
		// height.
		view.layoutManager = FlexboxLayoutManager(view.context).apply {
			alignItems = AlignItems.FLEX_START
		}
		view.addItemDecoration(FlexboxItemDecoration(view.context).apply {
			setDrawable(ContextCompat.getDrawable(view.context, R.drawable.detail_info_tag_divider))
			setOrientation(FlexboxItemDecoration.BOTH)
		})
	}

	override fun getItemCount(): Int = content.size

	/**
	 * Ids come from the string's hash, so equal tags, such as two "news" entries, get the same id.
	 */
	override fun getItemId(position: Int): Long = content[position].hashCode().toLong()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
		return TagViewHolder(parent, callback)
	}

	override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) = holder.bindData(content[position])

	/**
	 * The list is filled before requestUpdate, so the refresh sees the new tags; an empty list
	 * leaves no items.
	 */
	fun setData(newData: List<String>) {
		this.content.run {
			tags.clear()
			tags.addAll(newData)
			requestUpdate()
		}
	}

	private class TagViewHolder private constructor(
		itemView: View,
		private val callback: Callback
	) : BaseRecyclerViewHolder(itemView) {

		constructor(parent: ViewGroup, callback: Callback) : this(
			parent.inflate(R.layout.detail_description_tag_item, false),
			callback
		)

		init {
			// 태그 앞에 # 표시
			itemView.findViewById<AppCompatTextView>(R.id.detail_description_tag_text)
				.setSpannableFactory(object : Spannable.Factory() {
					// Whatever text the view turns into a Spannable is prefixed, so "kotlin" is
					// shown as "#kotlin".
					override fun newSpannable(source: CharSequence?): Spannable {
						val builder = SpannableStringBuilder()
						builder.append("#$source")
						return SpannableString(builder)
					}
				})
		}

		override fun onDataBind(data: Any?) {
			if (data !is String) return
			val binding = itemView.findViewById<AppCompatTextView>(R.id.detail_description_tag_text)
			binding.text = data
			// Clicks are throttled through bindThrottling before the tag is passed to the callback
			// with this holder's context.
			itemView.clicks().bindThrottling().subscribe {
				callback.onPostListOpen(context, data)
			}
		}
	}
}
