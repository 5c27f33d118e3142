/*
 * Hosts a RecyclerView of all media backed by GalleryMediaAdapter. It passes the adapter a
 * selection limit and a pre-counted cover number from the fragment arguments, plus the attached
 * context as Callback. The adapter is built lazily on first use in onViewCreated, which comes
 * after onAttach has stored the callback. In onDestroyView the adapter is unset and the callback
 * is cleared. The host drives selection through getCurrentSelectMode, changeDataSelectedState and
 * onMediaChanged. onActivityResult replaces the current selection with paths read from
 * XEditManager.
 */
package com.weldedex.minihompy9.ui.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelridor.minihompy.R
import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.remote.common.vo.GalleryMediaItem
import com.weldedex.minihompy9.ui.gallery.GalleryMediaAdapter.SelectMode

class GalleryAllMediaFragment: BaseFragment() {

    /**
     * A missing key falls back to 1 allowed pick and 0 pre-counted covers. arguments!! means the
     * fragment must be created with an arguments bundle, as newInstance does.
     */
    private val maxSelectCountLazy = lazy { arguments!!.getInt(MAX_SELECT_COUNT_KEY, 1) }
    private val coverPhotoCountLazy = lazy { arguments!!.getInt(STATIC_SELECTED_COUNT_KEY, 0) }

    /**
     * Created once per fragment instance on first access. It captures callback at that moment, so
     * it must not be read before onAttach.
     */
    private val galleryMediaAdapterLazy = lazy { GalleryMediaAdapter(maxSelectCount, coverPhotoCount, callback) }
    private val galleryMediaAdapter by galleryMediaAdapterLazy

    private var callback: Callback? = null

    private val maxSelectCount by maxSelectCountLazy
    private val coverPhotoCount by coverPhotoCountLazy

    companion object {
        private const val MAX_SELECT_COUNT_KEY = "maxSelectCount"
        private const val STATIC_SELECTED_COUNT_KEY = "staticSelectedCount"
        /**
         * selectedCoverCount becomes the adapter's staticSelectedCount and counts against
         * maxSelectCount. For example, max 5 with 2 covers leaves room for 3 picks.
         */
        fun newInstance(maxSelectCount: Int, selectedCoverCount: Int = 0): GalleryAllMediaFragment {
            return GalleryAllMediaFragment().apply {
                arguments = Bundle().apply {
                    putInt(MAX_SELECT_COUNT_KEY, maxSelectCount)
                    putInt(STATIC_SELECTED_COUNT_KEY, selectedCoverCount)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is set only when the host implements Callback. Otherwise callback stays
        // null, and the adapter gets an empty media list and sends no click events.
        if (context is Callback) {
            callback = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.gallery_all_media_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerViewMedia: RecyclerView = view.findViewById(R.id.recyclerViewMedia)
        recyclerViewMedia.adapter = galleryMediaAdapter
    }

    override fun onDestroyView() {
        // Unsetting the adapter before super, while the view still exists, makes RecyclerView call
        // the adapter's onDetachedFromRecyclerView, which drops its callback and its selected
        // list.
        view!!.findViewById<RecyclerView>(R.id.recyclerViewMedia)?.adapter = null
        callback = null
        super.onDestroyView()
    }

    fun getCurrentSelectMode(): SelectMode {
        return galleryMediaAdapter.getCurrentSelectMode()
    }

    fun changeDataSelectedState(item: GalleryMediaItem) {
        // context!! requires the fragment to be attached. The adapter uses the context only for
        // its limit and type-conflict toasts.
        galleryMediaAdapter.changeDataSelectedState(item, context!!)
    }

    fun onMediaChanged() {
        galleryMediaAdapter.requestUpdate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // When resultCode is 1, the current selection is cleared and one PHOTO item per
            // XEditManager path is appended to the host's selected list. XEditManager is then
            // reset so the same paths are not read again.
            102 -> {
                if (resultCode == 1) {
                    galleryMediaAdapter.unSelectAll()
                    for (i in 0 until XEditManager.size()) {
                        // PHOTO 타입으로 생성
                        val media = GalleryMediaItem(1L, 0L, XEditManager.getPath(i), 0, "", SelectMode.PHOTO.mediaType, 0L, 0)
                        // Items go straight into the callback's list rather than through the
                        // adapter's addSelectedItem, so the adapter's select mode stays NONE after
                        // unSelectAll.
                        callback?.getSelectedMediaList()?.add(media)
                    }
                    // XEditManager reset
                    XEditManager.reset()
                }
            }
            // Same pattern as the block above, but it appends a single item built from
            // XEditManager's collage path.
            103 -> {
                if (resultCode == 1) {
                    galleryMediaAdapter.unSelectAll()
                    val media = GalleryMediaItem(1L, 0L, XEditManager.getCollagePath(), 0, "", SelectMode.PHOTO.mediaType, 0L, 0)
                    callback?.getSelectedMediaList()?.add(media)
                    XEditManager.reset()
                }
            }
            // Same handling as the first request code: each edited path becomes one PHOTO item.
            104 -> {
                if (resultCode == 1) {
                    galleryMediaAdapter.unSelectAll()
                    for (i in 0 until XEditManager.size()) {
                        // PHOTO 타입으로 생성
                        val media = GalleryMediaItem(1L, 0L, XEditManager.getPath(i), 0, "", SelectMode.PHOTO.mediaType, 0L, 0)
                        callback?.getSelectedMediaList()?.add(media)
                    }
                    // XEditManager reset
                    XEditManager.reset()
                }
            }
        }
    }
}
