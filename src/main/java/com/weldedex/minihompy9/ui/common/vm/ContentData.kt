/*
 * Represents a piece of content as one of a closed set of Parcelable types, from local photo or
 * movie files to remote images, videos and kinds referenced by number, id or animation. @Parcelize
 * generates the parceling, so instances can pass through Bundles, while @JvmOverloads and
 * @JvmField let Java callers omit width and height, which default to 0.
 */
package com.weldedex.minihompy9.ui.common.vm

import android.net.Uri
import android.os.Parcelable
import java.io.File
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

sealed class ContentData : Parcelable{
	@Parcelize
	data class Photo @JvmOverloads constructor(@JvmField val uri: Uri, @JvmField val width: Int = 0, @JvmField val height: Int = 0) : ContentData() {
		/**
		 * Not written to the parcel; it is recomputed from uri when the Photo is rebuilt from a
		 * parcel.
		 */
		@IgnoredOnParcel
		val path: String? = uri.path

		@JvmOverloads
		constructor(path: String, width: Int = 0, height: Int = 0) : this(Uri.fromFile(File(path)), width, height)
	}

	@Parcelize
	data class Image @JvmOverloads constructor(@JvmField val url: String?, @JvmField val width: Int = 0, @JvmField val height: Int = 0) : ContentData()

	@Parcelize
	data class Movie @JvmOverloads constructor(@JvmField val path: String, @JvmField val width: Int = 0, @JvmField val height: Int = 0) : ContentData()

	@Parcelize
	data class Video @JvmOverloads constructor(@JvmField val url: String, @JvmField val thumbnail: String?, @JvmField val width: Int = 0, @JvmField val height: Int = 0) : ContentData()

	@Parcelize
	data class Aire @JvmOverloads constructor(@JvmField val contentNo: String, @JvmField val contentType: String, @JvmField val thumbnail: String?, @JvmField val width: Int = 0, @JvmField val height: Int = 0) : ContentData()

	@Parcelize
	data class Nate(@JvmField val contentId: String?, @JvmField val thumbnail: String?) : ContentData()

	@Parcelize
	data class Acticon(@JvmField val animation: String) : ContentData()

	@Parcelize
	data class Avatar(@JvmField val contentNo: String?, @JvmField val avatarType: String, @JvmField val thumbnail: String?, @JvmField val animation: String?, @JvmField val soundPath: String?) : ContentData()

	/**
	 * Not a data class, so equality is by identity; outside code cannot call the private
	 * constructor and uses INSTANCE or EMPTY.
	 */
	@Parcelize
	class Empty private constructor() : ContentData() {
		companion object { // Singleton
			val INSTANCE = Empty()
		}
	}

	companion object {
		/**
		 * Exposes the same Empty instance as a static field for Java callers.
		 */
		@JvmField
		val EMPTY = Empty.INSTANCE
	}
}
