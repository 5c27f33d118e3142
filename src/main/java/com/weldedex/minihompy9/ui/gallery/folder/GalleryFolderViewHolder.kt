/*
 * Fills one folder cell with the folder name, its media count and the first media's thumbnail.
 * Clicks are reported with whichever folder the cell last bound. Binding an object that is not a
 * GalleryFolderItem changes nothing.
 */
package com.weldedex.minihompy9.ui.gallery.folder

import android.view.View
import android.view.ViewGroup

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.remote.common.vo.GalleryFolderItem
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.gallery.ViewHolderClickListener
import kotlinx.android.synthetic.main.gallery_folder_item.*

class GalleryFolderViewHolder private constructor(itemView: View, clickListener: ViewHolderClickListener<GalleryFolderItem?>): BaseRecyclerViewHolder(itemView) {
    init {
        // The listener reads boundItem at click time, so it reports the folder bound at that
        // moment, or null before the first bind.
        itemView.setOnClickListener{
            clickListener.onItemClick(boundItem)
        }
    }

    private var boundItem: GalleryFolderItem? = null

    constructor(parent: ViewGroup, clickListener: ViewHolderClickListener<GalleryFolderItem?>)
        : this(parent.inflate(R.layout.gallery_folder_item, false), clickListener)


    override fun onDataBind(data: Any?) {
        val item = data as? GalleryFolderItem ?: return
        boundItem = item
        val mediaSize: Int = item.mediaList.size

        tvFolderName.text = item.bucketName
        tvMediaCount.text = mediaSize.toString()

        if (mediaSize > 0) {
            item.mediaList[0]?.let { media ->
                val options = ImageLoadOptions.Builder().animateFade(true).apply {
                    // When useRotation is set, exifOrientation is passed straight through as the
                    // rotation angle.
                    if (media.useRotation) {
                        rotationAngle(media.exifOrientation.toFloat())
                    }
                }.build()

                ivFolderImage.loadImage(media.thumbnailUri, options)
            }
        } else {
            // Clearing the drawable keeps a recycled cell from showing another folder's thumbnail.
            ivFolderImage.setImageDrawable(null)
        }
    }
}
