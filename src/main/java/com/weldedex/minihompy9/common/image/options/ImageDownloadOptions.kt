package com.weldedex.minihompy9.common.image.options

import android.content.Context
import com.bumptech.glide.Priority
import java.io.File

data class ImageDownloadOptions(
        val circleCrop: Boolean,
        val priority: Priority,
        val loaded: ImageDownloadedListener,
        val failed: ImageDownloadFailedListener) {

    class Builder {

        companion object {
            /**
             * Shared no-op listeners: options built without loaded() or failed() still hold
             * callbacks, which silently ignore the result.
             */
            private val defaultLoaded = object : ImageDownloadedListener {
                override fun onLoaded(context: Context, model: Any, file: File) {
                }
            }

            private val defaultFailed = object : ImageDownloadFailedListener {
                override fun onFailed(context: Context, model: Any, ex: Exception) {
                }
            }
        }

        /**
         * Without a setter call, build() gives no circle crop and Priority.NORMAL.
         */
        private var circleCrop: Boolean = false

        private var priority: Priority = Priority.NORMAL

        private var loaded: ImageDownloadedListener = defaultLoaded

        private var failed: ImageDownloadFailedListener = defaultFailed

        /**
         * Setters return this so calls chain; a later call on the same field overwrites an earlier
         * one.
         */
        fun circleCrop(circleCrop: Boolean): Builder {
            this.circleCrop = circleCrop
            return this
        }

        fun priority(priority: Priority): Builder {
            this.priority = priority
            return this
        }

        fun loaded(loaded: ImageDownloadedListener): Builder {
            this.loaded = loaded
            return this
        }

        fun failed(failed: ImageDownloadFailedListener): Builder {
            this.failed = failed
            return this
        }

        fun build(): ImageDownloadOptions {
            return ImageDownloadOptions(circleCrop, priority, loaded, failed)
        }
    }
}
