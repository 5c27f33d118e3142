/*
 * Declares the contract a gallery host implements: it supplies the folder, calendar, all-media and
 * selected-media lists, and it receives click, media-added, data-changed and unselect-all events.
 * GalleryAllMediaFragment takes its attached context as this host.
 */
package com.weldedex.minihompy9.ui.gallery

import com.weldedex.minihompy9.remote.common.vo.BaseGalleryCalendarItem
import com.weldedex.minihompy9.remote.common.vo.GalleryCalendarItemDay
import com.weldedex.minihompy9.remote.common.vo.GalleryFolderItem
import com.weldedex.minihompy9.remote.common.vo.GalleryMediaItem

interface Callback {
    fun getFolderList(): ArrayList<GalleryFolderItem>
    fun getCalendarList(): ArrayList<BaseGalleryCalendarItem>
    fun getAllMediaList(): ArrayList<GalleryMediaItem>
    /**
     * GalleryMediaAdapter keeps the list returned here and adds items to it and removes items from
     * it directly.
     */
    fun getSelectedMediaList(): ArrayList<GalleryMediaItem>

    fun onFolderItemClick(folderItem: GalleryFolderItem)
    fun onCalenderItemClick(calendarDayItem: GalleryCalendarItemDay)
    fun onMediaItemClick(mediaItem: GalleryMediaItem)
    fun onMediaDataAdded(mediaItem: GalleryMediaItem, folderItem: GalleryFolderItem, calendarDayItem: GalleryCalendarItemDay)
    fun onMediaDataChanged()
    fun onUnselectedAllMedia()
}
