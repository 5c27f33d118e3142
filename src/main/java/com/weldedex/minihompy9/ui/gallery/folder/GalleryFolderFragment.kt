/*
 * Shows the folder grid and, once a folder is chosen, a list of that folder's media with the
 * folder name and a media count. The callback comes from the host context in onAttach. Both
 * adapters receive it when they are first used in onViewCreated. If the host is not a Callback,
 * the adapters get none and the grid stays empty. selectedFolder remembers the open folder, so
 * onMediaChanged refreshes the media list only for that folder. hideMediaList clears it again.
 */
package com.weldedex.minihompy9.ui.gallery.folder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.remote.common.vo.GalleryFolderItem
import com.weldedex.minihompy9.ui.gallery.Callback
import com.weldedex.minihompy9.ui.gallery.GallerySubMediaAdapter
import kotlinx.android.synthetic.main.gallery_folder_fragment.*

/**
 * 갤러리 폴더 목록 화면
 *
 */
class GalleryFolderFragment : BaseFragment() {
    private var callback: Callback? = null
    private var selectedFolder: GalleryFolderItem? = null

    private val folderAdapter by lazy { GalleryFolderAdapter(callback) }

    private val galleryMediaAdapter by lazy { GallerySubMediaAdapter(callback) }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is Callback) this.callback = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.gallery_folder_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Labels start blank until onFolderClick fills them.
        tvFolderName.text = ""
        tvMediaCount.text = ""
        recyclerViewFolder.adapter = folderAdapter
        recyclerViewMedia.adapter = galleryMediaAdapter
    }

    override fun onDestroyView() {
        selectedFolder = null
        // Removing the adapters detaches them, which also makes the folder adapter release its
        // list and callback.
        recyclerViewFolder.adapter = null
        recyclerViewMedia.adapter = null

        callback = null

        super.onDestroyView()
    }

    /**
     * 폴더 클릭
     * @param folderItem 선택한 폴더 아이템
     */
    fun onFolderClick(folderItem: GalleryFolderItem) {
        selectedFolder = folderItem
        layoutMediaList.visibility = View.VISIBLE
        galleryMediaAdapter.replaceAdapterDataList(folderItem.mediaList)
        tvFolderName.text = folderItem.bucketName
        tvMediaCount.text = getString(R.string.writecalendar_pic_cnt_lable, folderItem.mediaList.size)
    }

    /**
     * 현재 선택된 폴더의 미디어 목록 표시 여부
     * @return Boolean 여부
     */
    fun isShowingMediaList(): Boolean {
        return layoutMediaList.visibility == View.VISIBLE
    }

    /**
     * 선택된 폴더의 미디어 목록 표시 되돌리기
     */
    fun hideMediaList() {
        selectedFolder = null
        galleryMediaAdapter.replaceAdapterDataList(null)
        // INVISIBLE keeps the layout's space while hidden, and isShowingMediaList then reports
        // false.
        layoutMediaList.visibility = View.INVISIBLE
    }

    /**
     * 미디어 변경 처리
     * @param folderItem 변경될 아이템 폴더
     */
    fun onMediaChanged(folderItem: GalleryFolderItem? = null) {
        folderAdapter.notifyDataSetChanged()
        // The grid is redrawn every time, but the media list is replaced only when a folder is
        // open and the new item has the same bucketId. For example, with folder 7 open, a change
        // to folder 9 leaves the list as it is.
        if (selectedFolder != null && folderItem != null && folderItem.bucketId == selectedFolder?.bucketId) {
            selectedFolder = folderItem
            galleryMediaAdapter.replaceAdapterDataList(folderItem.mediaList)
        }
    }

    companion object {
        /**
         * 새 인스턴스 반환
         * @return GalleryFolderFragment
         */
        fun newInstance(): GalleryFolderFragment {
            val bundle = Bundle()
            val fragment = GalleryFolderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
