/*
 * Downloads an image through Glide as a raw file and emits it as a DownloadedImage with its
 * decoded width and height. SingleImageDownload is a lazy Single: each subscription builds a Glide
 * file request from the subject and options, waits on the request's future, then passes the file
 * to SingleFileDecode. Disposing while the future is pending clears the Glide target through the
 * subject. ImageLoadLogger only logs the outcome of each load.
 */
package com.weldedex.minihompy9.common.image.internal

import android.support.annotation.CheckResult
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.weldedex.minihompy9.common.image.DownloadedImage
import com.weldedex.minihompy9.common.image.GlideRequest
import com.weldedex.minihompy9.common.image.GlideRequests
import com.weldedex.minihompy9.common.image.options.ImageDownloadOptions
import io.reactivex.Single
import io.reactivex.SingleObserver
import timber.log.Timber
import java.io.File

internal class SingleImageDownload(
    private val subject: Subject,
    private val options: ImageDownloadOptions
) : Single<DownloadedImage>() {

    override fun subscribeActual(s: SingleObserver<in DownloadedImage>) {
        // A new chain is built for every subscriber, so each subscription starts its own Glide
        // request.
        download(subject).subscribe(s)
    }

    private fun download(subject: Subject): Single<DownloadedImage> =
        Single
            .defer {
                subject.requests()
                    .map { it: GlideRequests ->
                        it.asFile()
                            .load(subject.model)
                            .dontAnimate()
                            .dontTransform()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .applyPriority(options)
                            .listener(ImageLoadLogger(subject))
                            .submit()
                    }
                    .flatMap { target: FutureTarget<File> ->
                        Single.fromFuture(target)
                            .doOnDispose { subject.clear(target) }
                            .flatMap { file ->
                                SingleFileDecode(file, options.normalize)
                                    .map { (file, width, height) ->
                                        DownloadedImage(file, width, height, options)
                                    }
                            }
                    }
            }

    @CheckResult
    private fun <T> GlideRequest<T>.applyPriority(options: ImageDownloadOptions) = priority(options.priority)

    /** Logs the outcome of a Glide load for the given subject. */
    private class ImageLoadLogger<T>(
        private val subject: Subject
    ) : RequestListener<T> {

        override fun onResourceReady(
            resource: T,
            model: Any,
            target: Target<T>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            Timber.v("onResourceReady(${subject.id})")
            // Returning false lets Glide go on to deliver the resource to the target as usual.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<T>,
            isFirstResource: Boolean
        ): Boolean {
            // Glide may pass a null exception, so a placeholder keeps the log message non-null.
            val exception: Exception = e ?: Exception("Unknown fail")
            Timber.w("onLoadFailed(${subject.id}): " + exception.message)
            return false
        }
    }

}
