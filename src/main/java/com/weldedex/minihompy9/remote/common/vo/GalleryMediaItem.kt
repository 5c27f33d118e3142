/*
 * Holds one gallery media entry with observable selection state, sorts entries newest first, and
 * copies them into the older ThumbImageItem type. Selection lives in WatchSubject fields, which
 * emit (old, new) pairs when a different value is stored. These fields sit outside the data class
 * constructor, so equals, hashCode and copy ignore them.
 */
package com.weldedex.minihompy9.remote.common.vo

import android.net.Uri
import com.allerio.apps.popcorn.utils.FileUtil
import com.weldedex.minihompy.write.thum_data.ThumbImageItem
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicReference

data class GalleryMediaItem(
    val id: Long,
    val date: Long,
    val path: String,
    var bucketId: Int,
    var bucketName: String,
    val mediaType: Int,
    val duration: Long,
    var exifOrientation: Int,
    val thumbnailUri: Uri = FileUtil.parseFileUri(path),
    val useRotation: Boolean = false,
) : Comparable<GalleryMediaItem> {

    val isSelected: GalleryMediaItem.WatchSubject<Boolean> = WatchSubject(false)

    val selectedNumber: GalleryMediaItem.WatchSubject<Int> = WatchSubject(-1)

    // Newer items sort first
    override fun compareTo(other: GalleryMediaItem): Int =
        when {
            // For dates 200 and 100 this returns -1, so an ascending sort puts 200 first; equal
            // dates give 0.
            this.date > other.date -> -1
            this.date < other.date -> 1
            else -> 0
        }

    /**
     * thumbnailUri and useRotation are not copied, and selection values are read once, so later
     * changes do not reach the returned item.
     */
    fun toLegacy(): ThumbImageItem {
        val item = ThumbImageItem()
        item.id = id
        item.date = date
        item.path = path
        item.bucketId = bucketId
        item.bucketName = bucketName
        item.exifOrientation = exifOrientation
        item.mediaType = mediaType
        item.duration = duration
        item.isSelect = isSelected.value
        item.selectCount = selectedNumber.value
        return item
    }

    // Emits (old, new) pairs whenever the held value changes
    inner class WatchSubject<T>(initialValue: T) : Observable<Pair<T, T>>() {
        private val source: PublishSubject<Pair<T, T>> = PublishSubject.create()
        /**
         * share lets all subscribers use one subscription; PublishSubject replays nothing, so
         * observers see only changes made after they subscribe.
         */
        private val actual: Observable<Pair<T, T>> = source.share()
        private val latest: AtomicReference<T> = AtomicReference(initialValue)

        var value: T
            get() = latest.get()!!
            set(value) = update(value)

        @JvmName("putValue")
        fun setValue(value: T) = update(value)

        private fun update(newValue: T) {
            val oldValue = latest.get()
            if (oldValue != newValue) {
                // If another thread swapped the value after it was read, this call neither stores
                // nor emits.
                if (latest.compareAndSet(oldValue, newValue)) {
                    source.onNext(Pair(oldValue, newValue))
                }
            }
        }

        override fun subscribeActual(observer: Observer<in Pair<T, T>>) {
            actual.subscribe(observer)
        }

        /**
         * Two subjects are equal when their current values are equal; other objects fall back to
         * identity.
         */
        override fun equals(other: Any?): Boolean {
            if (other is WatchSubject<*>) {
                return latest.get() == other.latest.get()
            }
            return super.equals(other)
        }

        override fun hashCode(): Int {
            return latest.get()?.hashCode() ?: super.hashCode()
        }

        override fun toString(): String {
            return latest.get().toString()
        }
    }

}
