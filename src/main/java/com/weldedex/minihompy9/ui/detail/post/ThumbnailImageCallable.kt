/*
 * Builds a PostReplyPart.Image from an uploaded file result when call() runs, and turns the
 * relative thumbnail path into a full URL.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.app.api.ApiManager
import com.weldedex.minihompy9.remote.allerio.AireImage
import com.weldedex.minihompy9.remote.allerio.vo.PostFileResult
import com.weldedex.minihompy9.ui.detail.post.vm.PostReplyPart

import java.util.concurrent.Callable

internal class ThumbnailImageCallable(val result: PostFileResult) : Callable<PostReplyPart.Image> {
    override fun call(): PostReplyPart.Image = createImage()
    internal fun createImage(): PostReplyPart.Image {
        val thumbnailURL = result.ThumbnailURL
        // A null or blank path throws IllegalStateException, so no URL is built without a path.
        if (thumbnailURL.isNullOrBlank()) error("ThumbnailURL == null")
        // The base and the path are joined with one slash, so base B and path t/1.jpg give
        // B/t/1.jpg.
        val url = "${ApiManager.baseUrlOf(AireImage::class.java)}/$thumbnailURL"
        return PostReplyPart.Image(
                url,
                result.orgImgWidth,
                result.orgImgHeight
        )
    }
}
