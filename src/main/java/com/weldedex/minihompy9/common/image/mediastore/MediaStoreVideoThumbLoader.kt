/*
 * Plugs into Glide's model loader registry: handles() picks out media store video Uris, then
 * buildLoadData() decides for each requested size whether to use the stored thumbnail. The factory
 * hands each loader the context it holds.
 */
package com.weldedex.minihompy9.common.image.mediastore

import android.content.Context
import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil
import com.bumptech.glide.load.data.mediastore.ThumbFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

/**
 * Loads the media store's own thumbnail of a video content Uri when a thumbnail-sized image is
 * asked for, whatever frame options the request carries, so gallery grids skip decoding the video.
 * Larger requests fall through to the next loader.
 */
class MediaStoreVideoThumbLoader(private val context: Context) : ModelLoader<Uri, InputStream> {

    /**
     * The options argument is never read, so decode and frame settings play no part here.
     */
    override fun buildLoadData(model: Uri, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? =
            if (MediaStoreUtil.isThumbnailSize(width, height)) {
                // The key covers only the Uri, so every small size of one video shares the same
                // fetched data.
                ModelLoader.LoadData(ObjectKey(model), ThumbFetcher.buildVideoFetcher(context, model))
            } else {
                null
            }

    override fun handles(model: Uri): Boolean = MediaStoreUtil.isMediaStoreVideoUri(model)

    class Factory(context: Context) : ModelLoaderFactory<Uri, InputStream> {
        // Keeping the application context stops the loaders from holding on to an activity that
        // built the factory.
        private val context: Context = context.applicationContext

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> = MediaStoreVideoThumbLoader(context)

        // The factory holds nothing to release.
        override fun teardown() = Unit
    }
}
