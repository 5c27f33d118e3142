/*
 * Holds the settings for one image download: circle crop, Glide priority, success and failure
 * callbacks, and a normalize flag. A fluent builder collects these settings. Each setter writes
 * one private field and returns the same builder, so calls can chain in any order. Build then
 * copies the current values into a new options object.
 */
package com.weldedex.minihompy9.common.image.options

import android.content.Context
import com.bumptech.glide.Priority
import java.io.File

data class ImageDownloadOptions(
        val circleCrop: Boolean,
        val priority: Priority,
        val loaded: ImageDownloadedListener,
        val failed: ImageDownloadFailedListener,
        val normalize: Boolean = false) {

    class Builder {

        companion object {
            /**
             * A shared do-nothing listener, so a build without a loaded call still has a non-null
             * callback. The failed default below works the same way.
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

        private var circleCrop: Boolean = false

        /**
         * Without setter calls, build gives no circle crop, NORMAL priority, empty callbacks and
         * no normalize.
         */
        private var priority: Priority = Priority.NORMAL

        private var loaded: ImageDownloadedListener = defaultLoaded

        private var failed: ImageDownloadFailedListener = defaultFailed

        private var normalize: Boolean = false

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

        /**
         * With normalize the downloaded file is rotated upright and shrunk to the texture limit.
         */
        fun normalize(normalize: Boolean): Builder {
            this.normalize = normalize
            return this
        }

        /**
         * Copies every field of the given options into this builder.
         */
        fun with(options: ImageDownloadOptions): Builder {
            circleCrop(options.circleCrop)
            priority(options.priority)
            loaded(options.loaded)
            failed(options.failed)
            normalize(options.normalize)
            return this
        }

        fun build(): ImageDownloadOptions {
            // The builder stays usable afterwards, and each call makes a new object from the
            // current fields.
            return ImageDownloadOptions(circleCrop, priority, loaded, failed, normalize)
        }
    }
}
