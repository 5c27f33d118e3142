/*
 * Shows one gallery thumbnail in a list cell and reports clicks on it. onDataBind stores the item,
 * loads its thumbnail with a fade and an optional rotation, and shows the video icon only for
 * mediaType 3. It also draws the selection border and number, then subscribes to isSelected and
 * selectedNumber so both follow later changes without a rebind. The click listener is set once and
 * reads bindingItem at click time, and onRecycle clears that field.
 */
package com.weldedex.minihompy9.ui.gallery

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.remote.common.vo.GalleryMediaItem
import com.weldedex.minihompy9.ui.common.loadImage
import kotlinx.android.synthetic.main.gallery_media_item.*

@SuppressLint("CheckResult")
class GalleryMediaViewHolder private constructor(itemView: View, clickListener: ViewHolderClickListener<GalleryMediaItem>) : BaseRecyclerViewHolder(itemView) {
    private var bindingItem: GalleryMediaItem? = null

    // Inflates the cell layout from the parent; the primary constructor is private, so holders are
    // built only this way.
    constructor(parent: ViewGroup, clickListener: ViewHolderClickListener<GalleryMediaItem>) : this(parent.inflate(R.layout.gallery_media_item, false), clickListener)

    init {
        itemView.setOnClickListener {
            // This passes null after onRecycle; the adapter's listener drops null items.
            clickListener.onItemClick(bindingItem)
        }
    }

    override fun onDataBind(data: Any?) {
        if (data !is GalleryMediaItem) return
        bindingItem = data

        val options = ImageLoadOptions.Builder()
                .animateFade(true)
                .apply {
                    // Rotation is set only when useRotation is true, with exifOrientation as the
                    // angle.
                    if (data.useRotation)
                        rotationAngle(data.exifOrientation.toFloat())
                }
                .build()

        // 일단 이미지 로드
        ivMediaThumbnail.loadImage(data.thumbnailUri, options)

        // 비디오 아이콘 설정.
        ivVideoIcon.visibility = when (data.mediaType) {
            3 -> View.VISIBLE
            else -> View.GONE
        }

        // 현재 사용자가 선택한 아이템인지 보여줌.
        val isSelectedItem = data.isSelected.value!!
        layoutSelectedBorder.visibility = if (isSelectedItem) View.VISIBLE else View.GONE
        if (isSelectedItem) {
            tvSelectedNumber.text = data.selectedNumber.toString()
        }

        // 사용자가 선택한 아이템이 변경되었을 때 border 표시 변경.
        bind(data.isSelected)
                .subscribe {
                    layoutSelectedBorder.visibility = if (it.second) View.VISIBLE else View.GONE
                }

        // 사용자가 선택한 아이템이면서, 번호가 변경되었을 때 번호 표시 변경.
        bind(data.selectedNumber)
                .subscribe {
                    tvSelectedNumber.text = it.second.toString()
                }
    }

    override fun onRecycle() {
        bindingItem = null
    }
}
