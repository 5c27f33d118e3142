/*
 * Folder entry that collects its media in a mutable list and sorts by bucketName string order.
 */
package com.weldedex.minihompy9.remote.common.vo

data class GalleryFolderItem(val bucketId: Int, val bucketName: String): Comparable<GalleryFolderItem> {
    val mediaList = ArrayList<GalleryMediaItem>()

    /**
     * Equal names fall back to bucketId, so same-named folders still get a fixed order.
     */
    override fun compareTo(other: GalleryFolderItem): Int {
        if (this.bucketName==other.bucketName) {
            return this.bucketId.compareTo(other.bucketId)
        }
        return this.bucketName.compareTo(other.bucketName)
    }
}
