/*
 * Shows celebrity home owners in a horizontal list. setData replaces all items, turning each
 * CelebrityData into a small item holding the home id, a small thumbnail URL and the nickname,
 * then redraws every row. Each row shows its thumbnail and name. A throttled tap opens that
 * owner's home screen and logs an analytics event with the home id. Recycled rows reset their
 * thumbnail view.
 */
package com.weldedex.minihompy9.ui.findpeople

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.pelridor.minihompy.R
import com.weldedex.minihompy.ilchon.data.CelebrityData
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

class FindCelebrityAdapter(private val context: Context) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
	private val items = mutableListOf<CelebrityItem>()

	override fun onAttachedToRecyclerView(view: RecyclerView) {
		super.onAttachedToRecyclerView(view)
		// Assigned when the adapter attaches, so any layout manager the host RecyclerView already
		// had is replaced with a horizontal, non-reversed one.
		view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
		// Every position uses the same holder type, and viewType is ignored.
		return CelebrityViewHolder(parent)
	}

	override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
		holder.bindData(items[position])
	}

	override fun getItemCount(): Int {
		return items.size
	}

	override fun getItemId(position: Int): Long {
		// Ids come from the data class hashCode over homeId, thumb and name. Identical items share
		// an id, and different items can collide.
		return items[position].hashCode().toLong()
	}

	fun setData(celebrities: List<CelebrityData>) {
		items.clear()
		items.addAll(celebrities.map { toItem(it) })
		// This is a full refresh with no diffing, so every visible row is rebound.
		notifyDataSetChanged()
	}

	private fun toItem(data: CelebrityData): CelebrityItem {
		val id = data.home.owner.identity
		// The thumbnail URL may be null. The bind step then falls back to the no-image drawable
		// passed to loadProfileImage.
		val thumb = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(data.home.owner.image)
		val name = data.home.owner.nickname
		return CelebrityItem(id, thumb, name)
	}

	private data class CelebrityItem(val homeId: String, val thumb: String?, val name: String) {
		override fun toString(): String = "Item(homeId=$homeId, thumb=$thumb, name=$name)"
	}

	private class CelebrityViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

		constructor(parent: ViewGroup) : this(parent.inflate(R.layout.find_celebrity_item, false))

		override fun onDataBind(rawData: Any?) {
			(rawData as? CelebrityItem)?.let { data ->
				itemView.findViewById<BaseImageView>(R.id.find_celebrity_item_thumb).run {
					loadProfileImage(data.thumb, R.drawable.profile_111_no_img)
				}

				itemView.findViewById<AppCompatTextView>(R.id.find_celebrity_item_name).text = data.name

				RxView.clicks(itemView.findViewById<ConstraintLayout>(R.id.find_celebrity_item_btn))
					.map(VoidToUnit.INSTANCE)
					.bindThrottling()
					.subscribe {
						// Opens the home whose id was captured at bind time. It then reports that
						// same id under the celebrity tracking category.
						HompyActivityKT.start(context, data.homeId)
						ChocoApplication.getInstance()
							.sendAnalyticsEvent(
								"CelebTracking",
								"CelebInSearchScreen",
								data.homeId
							)
					}
			}
		}

		override fun onRecycle() {
			itemView.findViewById<BaseImageView>(R.id.find_celebrity_item_thumb).run {
				// Resets the thumbnail view on recycle, pairing with the image load done in
				// onDataBind.
				clear()
			}
		}
	}
}
