/*
 * Loads the device's images and/or videos from the media store and arranges them three ways: a
 * flat list ordered by date taken, newest first; per-bucket folders; and a month-by-month calendar
 * grid. Each load request passes through a throttled subject. The query runs on an io thread into
 * a fresh QueryResult, and on the main thread the results are swapped into the public lists and
 * the callback is notified. Content observers on the image and video URIs request reloads when the
 * store changes, passing the changed item's id so the callback can be told about that item.
 * Selection state and numbering carry over across reloads, and destroy() stops observing and ends
 * the stream.
 */
package com.weldedex.minihompy9.ui.gallery

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import com.allerio.apps.popcorn.utils.FileUtil
import com.weldedex.minihompy9.remote.common.vo.BaseGalleryCalendarItem
import com.weldedex.minihompy9.remote.common.vo.GalleryCalendarItemDay
import com.weldedex.minihompy9.remote.common.vo.GalleryCalendarItemEmpty
import com.weldedex.minihompy9.remote.common.vo.GalleryCalendarItemMonth
import com.weldedex.minihompy9.remote.common.vo.GalleryFolderItem
import com.weldedex.minihompy9.remote.common.vo.GalleryMediaItem
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.apache.commons.lang3.ArrayUtils
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Built only through the companion factories. mediaTypes holds MediaStore media type values and
 * fixes the query filter, the row type check and which observers get registered.
 */
class GalleryDataManager private constructor(
    context: Context,
    private val mediaTypes: List<Int>,
    private var callback: Callback?
) {
    /**
     * These lists are cleared and refilled in place on the main thread after each load, so
     * anything holding these list references sees the new data without reassignment.
     */
    val allMediaList = ArrayList<GalleryMediaItem>()
    val folderList = ArrayList<GalleryFolderItem>()
    val calendarList = ArrayList<BaseGalleryCalendarItem>()
    /**
     * Read as the previous selection when a query starts, then refilled by the subscriber with the
     * matching new items, which carry over their selection.
     */
    val selectedMediaList: ArrayList<GalleryMediaItem> = ArrayList()

    private var contentResolver: ContentResolver? = context.contentResolver
    /**
     * Sized to mediaTypes with placeholder observers; init replaces each slot with an observer for
     * the matching type.
     */
    private val observers = Array(mediaTypes.size) { MediaStoreObserver(mediaTypes[0]) }
    /**
     * Carries the target media id of each load request; -1 means no specific item.
     */
    private val loadSubject: PublishSubject<Long> = PublishSubject.create()

    private val projection: Array<String>
    private val sortOrder: String
    private val selection: String
    private val volumeName: String
    private val monthFormat: SimpleDateFormat
    private val dayFormat: SimpleDateFormat

    /**
     * During one build, tracks the month item being filled and the calendarItems index where that
     * month's day 1 cell sits.
     */
    inner class CalendarState {
        var currentMonth: GalleryCalendarItemMonth? = null
        var monthItemCount = 0
    }

    /**
     * Holds everything one query produces, built off the main thread and handed whole to the
     * subscriber. The pending fields are set only when a row's id equals targetAddedMediaId.
     */
    inner class QueryResult(val targetAddedMediaId: Long) {
        val allMediaItems = ArrayList<GalleryMediaItem>()
        val folderItems = ArrayList<GalleryFolderItem>()
        val selectedItems = ArrayList<GalleryMediaItem>()
        val calendarItems = ArrayList<BaseGalleryCalendarItem>()
        val thumbnailPaths = HashMap<Long, String>()
        var pendingItem: GalleryMediaItem? = null
        var pendingFolder: GalleryFolderItem? = null
        var pendingDay: GalleryCalendarItemDay? = null

        /**
         * Called after the subscriber has copied these lists into the manager's own lists, so
         * clearing here does not empty what the manager exposes.
         */
        fun reset() {
            allMediaItems.clear()
            folderItems.clear()
            selectedItems.clear()
            calendarItems.clear()
            thumbnailPaths.clear()
            pendingItem = null
            pendingFolder = null
            pendingDay = null
        }
    }

    /**
     * Handler() binds to the constructing thread's Looper, so the manager must be created on a
     * thread that has one, such as the main thread; onChange is delivered there.
     */
    inner class MediaStoreObserver(val mediaType: Int) : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            // A change URI for a single item ends in its numeric id, so .../media/42 gives
            // load(42). A non-numeric last segment becomes -1, a plain reload, and a null URI or
            // empty segment triggers nothing.
            if (uri != null && !TextUtils.isEmpty(uri.lastPathSegment)) {
                val changedId = try {
                    uri.lastPathSegment!!.toLong()
                } catch (e: NumberFormatException) {
                    -1L
                }
                load(changedId)
            }
        }
    }

    /**
     * Indexes follow projection order. getColumnIndex yields -1 for an absent column, which
     * createMediaItem checks for orientation, duration and media type.
     */
    inner class ColumnIndexes(cursor: Cursor) {
        val idColumn = cursor.getColumnIndex(projection[0])
        val dataColumn = cursor.getColumnIndex(projection[1])
        val dateTakenColumn = cursor.getColumnIndex(projection[2])
        val bucketIdColumn = cursor.getColumnIndex(projection[3])
        val bucketNameColumn = cursor.getColumnIndex(projection[4])
        val orientationColumn = cursor.getColumnIndex(projection[5])
        val durationColumn = cursor.getColumnIndex(projection[6])
        val mediaTypeColumn = cursor.getColumnIndex(projection[7])
    }

    init {
        projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Files.FileColumns.MEDIA_TYPE
        )
        sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"
        // For images plus videos this reads media_type IN (1,3), so the files table returns only
        // the requested kinds.
        selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + TextUtils.join(",", mediaTypes) + ")"
        // Names the external storage volume passed to MediaStore.Files.getContentUri.
        volumeName = "external"
        // Formatting to yyyy.MM and parsing back gives midnight on the 1st of that month in the
        // default time zone, which is used as the month id.
        monthFormat = SimpleDateFormat("yyyy.MM", Locale.getDefault())
        dayFormat = SimpleDateFormat("dd", Locale.getDefault())

        for (i in mediaTypes.indices) {
            observers[i] = MediaStoreObserver(mediaTypes[i])
        }

        // Reloads are throttled; the media store is queried on the io scheduler
        loadSubject
            .throttleLast(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .flatMapMaybe { targetAddedMediaId ->
                Single.create<QueryResult> { emitter ->
                    val result = QueryResult(targetAddedMediaId)
                    // Read once per query, so a destroy() that nulls the field during this pass
                    // does not change the resolver used here.
                    val resolver = contentResolver

                    if (resolver != null) {
                        for (type in mediaTypes) {
                            // Mini thumbnail paths are gathered only when images are requested,
                            // keyed by image id for createMediaItem to look up.
                            if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                                MediaStore.Images.Thumbnails.queryMiniThumbnails(
                                    resolver,
                                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Thumbnails.MINI_KIND,
                                    ArrayUtils.toArray(
                                        MediaStore.Images.Thumbnails.IMAGE_ID,
                                        MediaStore.Images.Thumbnails.DATA
                                    )
                                )?.let { cursor ->
                                    readThumbnailPaths(
                                        cursor,
                                        MediaStore.Images.Thumbnails.IMAGE_ID,
                                        MediaStore.Images.Thumbnails.DATA,
                                        result.thumbnailPaths
                                    )
                                }
                            }
                        }

                        val queryUri = MediaStore.Files.getContentUri(volumeName)

                        resolver.query(
                            queryUri,
                            projection,
                            selection,
                            null,
                            sortOrder
                        )?.let { cursor ->
                            buildGalleryData(cursor, result)
                            cursor.close()
                        }
                    }

                    // No result is emitted once downstream is disposed. Errors are logged and
                    // turned into completion, so one failed query does not end the load stream.
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(result)
                    }
                }.doOnError { error -> Timber.e(error) }.toMaybe().onErrorComplete()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    allMediaList.clear()
                    folderList.clear()
                    selectedMediaList.clear()
                    calendarList.clear()

                    allMediaList.addAll(result.allMediaItems)
                    selectedMediaList.addAll(result.selectedItems)
                    folderList.addAll(result.folderItems)
                    calendarList.addAll(result.calendarItems)

                    // onMediaDataAdded fires only when a specific id was requested and that row
                    // passed the type check in this query. A deleted item, or a load with no
                    // target, falls through to onMediaDataChanged.
                    if (result.targetAddedMediaId != -1L && result.pendingItem != null) {
                        callback?.onMediaDataAdded(
                            result.pendingItem!!,
                            result.pendingFolder!!,
                            result.pendingDay!!
                        )
                    } else {
                        callback?.onMediaDataChanged()
                    }
                    result.reset()
                },
                { error -> Timber.e(error) }
            )

        registerObservers()

    }

    /**
     * Pushes a request into the throttled stream. Only the last id in each 300 ms window is kept,
     * so a burst of changes yields one query.
     */
    fun load(targetAddedMediaId: Long = -1L) {
        loadSubject.onNext(targetAddedMediaId)
    }

    /**
     * Walks the cursor once in newest-first order, filling the flat list, the folder map and the
     * calendar, while carrying selection over from the current selectedMediaList.
     */
    private fun buildGalleryData(cursor: Cursor, queryResult: QueryResult) {
        val mediaItems = queryResult.allMediaItems
        val folders = HashMap<String, GalleryFolderItem>()
        // A copy, because syncSelection removes matched entries from it.
        val oldSelected = ArrayList(selectedMediaList)
        val newSelected = queryResult.selectedItems
        val idx = ColumnIndexes(cursor)
        val calendarState = CalendarState()

        while (cursor.moveToNext()) {
            // 0 is the media type used if the MEDIA_TYPE column is missing; such rows then fail
            // the type check below unless 0 was requested.
            val mediaItem = createMediaItem(idx, cursor, 0, queryResult)

            var typeAccepted = false
            for (type in mediaTypes) {
                if (mediaItem.mediaType == type) {
                    typeAccepted = true
                }
            }
            if (!typeAccepted) continue

            // Skipped when nothing was selected, which saves a scan per row.
            if (oldSelected.isNotEmpty()) {
                syncSelection(mediaItem, oldSelected, newSelected)
            }

            val folderItem = getOrCreateFolder(mediaItem, folders)
            val day = addToCalendar(mediaItem, queryResult.calendarItems, calendarState)

            mediaItems.add(mediaItem)

            if (mediaItem.id == queryResult.targetAddedMediaId) {
                queryResult.pendingItem = mediaItem
                queryResult.pendingFolder = folderItem
                queryResult.pendingDay = day
            }
        }

        calendarState.currentMonth = null
        // The map yields folders in hash order, so they are sorted by GalleryFolderItem's own
        // ordering.
        collectValues(folders, queryResult.folderItems)

        // Only items still present were carried over, so their numbers may have gaps until
        // renumbered.
        if (newSelected.isNotEmpty()) {
            updateSelectedNumbers(newSelected)
        }
        folders.clear()

        Timber.d("makeGalleryListData(): ${mediaItems.size} images collected")
    }

    private fun createMediaItem(
        idx: ColumnIndexes,
        cursor: Cursor,
        mediaTypeDefault: Int,
        queryResult: QueryResult
    ): GalleryMediaItem {
        val id = cursor.getLong(idx.idColumn)
        val displayName = cursor.getString(idx.dataColumn)
        val dateTaken = cursor.getLong(idx.dateTakenColumn)
        val bucketId = cursor.getInt(idx.bucketIdColumn)
        val bucketDisplayName = cursor.getString(idx.bucketNameColumn)
        // Orientation and duration default to 0 when their column is absent.
        val orientation = if (idx.orientationColumn != -1) cursor.getInt(idx.orientationColumn) else 0
        val duration = if (idx.durationColumn != -1) cursor.getLong(idx.durationColumn) else 0L
        var mediaType = mediaTypeDefault
        if (idx.mediaTypeColumn != -1) {
            mediaType = cursor.getInt(idx.mediaTypeColumn)
        }

        val thumbnailUri: Uri
        val isMiniThumb: Boolean

        when (mediaType) {
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> {
                // Images use their mini thumbnail file when one was found, else the DATA path
                // itself. Videos use the video content URI with the id appended.
                val minipath = queryResult.thumbnailPaths[id]
                if (!minipath.isNullOrEmpty()) {
                    thumbnailUri = FileUtil.parseFileUri(minipath)
                    isMiniThumb = true
                } else {
                    thumbnailUri = FileUtil.parseFileUri(displayName)
                    isMiniThumb = false
                }
            }
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> {
                thumbnailUri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    id
                )
                isMiniThumb = false
            }
            else -> {
                thumbnailUri = FileUtil.parseFileUri(displayName)
                isMiniThumb = false
            }
        }

        return GalleryMediaItem(
            id,
            dateTaken,
            displayName,
            bucketId,
            bucketDisplayName,
            mediaType,
            duration,
            orientation,
            thumbnailUri,
            isMiniThumb
        )
    }

    /**
     * Scans linearly for the same id. On a match it copies the selection flag and number to the
     * new item, removes the old entry so later rows scan fewer entries, and adds the item to
     * newSelected. Old entries never matched belong to items no longer returned and are dropped.
     */
    private fun syncSelection(
        mediaItem: GalleryMediaItem,
        oldSelected: ArrayList<GalleryMediaItem>,
        newSelected: ArrayList<GalleryMediaItem>
    ) {
        val length = oldSelected.size
        for (i in 0 until length) {
            val old = oldSelected[i]
            if (old.id == mediaItem.id) {
                mediaItem.isSelected.value = old.isSelected.value
                mediaItem.selectedNumber.value = old.selectedNumber.value
                oldSelected.removeAt(i)
                newSelected.add(mediaItem)
                return
            }
        }
    }

    /**
     * Folders are keyed by bucket id as a string, and the first item seen for a bucket creates its
     * folder. Because rows arrive newest first, each folder's list is newest first too.
     */
    private fun getOrCreateFolder(
        mediaItem: GalleryMediaItem,
        folders: HashMap<String, GalleryFolderItem>
    ): GalleryFolderItem {
        var folder = folders[mediaItem.bucketId.toString()]
        if (folder == null) {
            folder = GalleryFolderItem(mediaItem.bucketId, mediaItem.bucketName)
            folders[mediaItem.bucketId.toString()] = folder
        }
        folder.mediaList.add(mediaItem)
        return folder
    }

    /**
     * Relies on rows arriving in descending date order. A new month block is appended only when
     * the item's month is earlier than the current one, so months with no items get no block.
     */
    private fun addToCalendar(
        mediaItem: GalleryMediaItem,
        calendarItems: ArrayList<BaseGalleryCalendarItem>,
        state: CalendarState
    ): GalleryCalendarItemDay {
        val monthStr = monthFormat.format(mediaItem.date)
        val monthId = monthFormat.parse(monthStr).time
        val dayNumStr = dayFormat.format(mediaItem.date)
        val dayNumInt = dayNumStr.toInt()

        if (state.currentMonth == null) {
            calendarItems.addAll(createMonthItems(monthStr, monthId, calendarItems, state))
        } else {
            if (state.currentMonth!!.date > monthId) {
                calendarItems.addAll(createMonthItems(monthStr, monthId, calendarItems, state))
            }
        }

        // monthItemCount is the index of day 1, so day N sits at monthItemCount + N - 1. For
        // example, with day 1 at index 44, the 15th lands at index 58.
        val day = calendarItems[state.monthItemCount + dayNumInt - 1] as GalleryCalendarItemDay
        // The first item to reach a day, the newest one given the sort order, sets the day's
        // thumbnail and rotation data.
        if (day.mediaList == null) {
            day.mediaList = ArrayList()
            day.mediaCount = 0
            day.useRotation = mediaItem.useRotation
            day.exifOrientation = mediaItem.exifOrientation
            day.thumbnailUri = mediaItem.thumbnailUri
        }
        day.mediaCount++
        day.mediaList!!.add(mediaItem)
        // Counts every item placed in the month, across all its days.
        state.currentMonth!!.totalMediaCount++
        return day
    }

    // Builds the month header, blank cells up to the first weekday, then one cell per day
    private fun createMonthItems(
        monthStr: String,
        monthId: Long,
        calendarItems: ArrayList<BaseGalleryCalendarItem>,
        state: CalendarState
    ): ArrayList<BaseGalleryCalendarItem> {
        val items = ArrayList<BaseGalleryCalendarItem>()
        val month = GalleryCalendarItemMonth(monthStr, monthId)
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.timeInMillis = monthId
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so a month starting on a Wednesday (4)
        // gets 3 blank cells before day 1.
        val emptyCount = calendar.get(Calendar.DAY_OF_WEEK) - 1

        items.add(month)
        for (i in 0 until emptyCount) {
            items.add(GalleryCalendarItemEmpty(monthId))
        }

        state.currentMonth = month
        // This is the index day 1 will have once these items are appended to calendarItems: the
        // existing size plus header plus blanks, for example 40 + 1 + 3 = 44.
        state.monthItemCount = calendarItems.size + items.size
        val lastDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (day in 1..lastDate) {
            // Each day cell gets the midnight timestamp of its own date, and the calendar steps
            // forward one day per cell.
            items.add(GalleryCalendarItemDay(day.toString(), calendar.timeInMillis))
            calendar.add(Calendar.DATE, 1)
        }

        return items
    }

    /**
     * Sorts by the carried-over numbers and renumbers from 1, closing gaps left by selected items
     * that vanished, so numbers 1, 3, 4 become 1, 2, 3.
     */
    private fun updateSelectedNumbers(newSelected: ArrayList<GalleryMediaItem>) {
        newSelected.sortWith(compareBy { it.selectedNumber.value })
        var number = 0
        for (media in newSelected) {
            media.selectedNumber.value = ++number
        }
    }

    /**
     * Copies every map value into the target list, then sorts the list by the values' natural
     * order; the keys are ignored.
     */
    private fun <T, V : Comparable<V>> collectValues(map: HashMap<T, V>, folders: ArrayList<V>) {
        for ((_, value) in map) {
            folders.add(value)
        }
        folders.sort()
    }

    /**
     * Fills the id-to-path map from a thumbnail cursor and closes the cursor once reading ends,
     * also when it is empty.
     */
    private fun readThumbnailPaths(
        cursor: Cursor,
        imageIdColumnName: String,
        dataColumnName: String,
        thumbnailPaths: HashMap<Long, String>
    ) {
        if (cursor.count > 0) {
            while (cursor.moveToNext()) {
                val imageId = cursor.getColumnIndex(imageIdColumnName)
                val data = cursor.getColumnIndex(dataColumnName)
                val tempImageId = cursor.getLong(imageId)
                val tempData = cursor.getString(data)
                thumbnailPaths[tempImageId] = tempData
            }
        }
        cursor.close()
    }

    /**
     * notifyForDescendants is true so per-item URIs are reported, which is what lets onChange read
     * an id. Types other than image and video get no observer registered.
     */
    private fun registerObservers() {
        for (observer in observers) {
            if (observer.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                contentResolver?.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer
                )
            } else if (observer.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                contentResolver?.registerContentObserver(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer
                )
            }
        }
    }

    private fun unregisterObservers() {
        for (observer in observers) {
            contentResolver?.unregisterContentObserver(observer)
        }
    }

    /**
     * Observers are unregistered first so no further store change can request a load; completing
     * the subject then ends the load stream.
     */
    fun destroy() {
        unregisterObservers()
        allMediaList.clear()
        folderList.clear()
        calendarList.clear()
        selectedMediaList.clear()
        loadSubject.onComplete()

        contentResolver = null
        callback = null
    }

    companion object {
        /**
         * Image-only manager, covering images alone in its query filter and observer; the next two
         * factories do the same for video only and for both.
         */
        fun newInstanceForImageGallery(context: Context, callback: Callback): GalleryDataManager {
            return GalleryDataManager(
                context, Arrays.asList(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), callback
            )
        }

        fun newInstanceForVideoGallery(context: Context, callback: Callback): GalleryDataManager {
            return GalleryDataManager(
                context, Arrays.asList(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), callback
            )
        }

        fun newInstanceForAllGallery(context: Context, callback: Callback): GalleryDataManager {
            return GalleryDataManager(
                context,
                Arrays.asList(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                callback
            )
        }
    }
}
