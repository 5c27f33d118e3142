/*
 * Adapts a bitmap Transformation to APNG drawables. The wrapped transformation runs on the
 * drawable's default image, and setFrameTransformation then gives the drawable both the
 * transformation and the transformed bitmap. The same resource is always returned, changed in
 * place. Equality, hash code and disk-cache key all come from the wrapped transformation.
 */
package com.weldedex.minihompy9.common.image.apng.load

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.weldedex.minihompy9.common.image.apng.ApngDrawable
import java.security.MessageDigest

class ApngDrawableTransformation(private val wrapped: Transformation<Bitmap>) : Transformation<ApngDrawable> {

    override fun transform(
            context: Context, resource: Resource<ApngDrawable>, outWidth: Int, outHeight: Int
    ): Resource<ApngDrawable> {
        val drawable = resource.get()
        val bitmapPool = Glide.get(context).bitmapPool
        val firstFrame = drawable.defaultImage

        // A drawable with no default image is returned untouched.
        if (firstFrame != null) {
            val firstFrameResource = BitmapResource(firstFrame, bitmapPool)
            val transformed = wrapped.transform(context, firstFrameResource, outWidth, outHeight)

            // A transformation may hand back its own input. The first-frame resource is recycled
            // only when a new resource was produced, so the result is never released here.
            if (firstFrameResource != transformed) {
                firstFrameResource.recycle()
            }

            drawable.setFrameTransformation(wrapped, transformed.get())
        }

        return resource
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = wrapped.updateDiskCacheKey(messageDigest)

    override fun equals(other: Any?): Boolean {
        return other is ApngDrawableTransformation && wrapped == other.wrapped
    }

    override fun hashCode(): Int = wrapped.hashCode()

}
