/*
 * Measures the display size of a local media file and returns it with its MIME type. Video files
 * are measured from MediaMetadataRetriever metadata, and any other file from a bounds-only
 * BitmapFactory decode. Width and height are swapped when the recorded rotation is a quarter turn.
 * The work runs synchronously on whichever thread calls call().
 */
package com.weldedex.minihompy9.common.image.internal

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.support.media.ExifInterface
import com.weldedex.minihompy9.common.util.toIntOr
import java.io.File
import java.util.concurrent.Callable

/**
 * 이미지를 decoding 해서 해상도(Resolution)을 리턴한다.
 */
internal class DecodeFileCallable(private val target: File) : Callable<DecodedModel> {

    override fun call(): DecodedModel {
        return decodeSize()
    }

    private fun decodeSize(): DecodedModel {
        val srcUri = Uri.parse(target.absolutePath)
        val file = File(srcUri.path)

        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        try {
            mediaMetadataRetriever = MediaMetadataRetriever()
            // If setDataSource throws, the retriever is released and nulled. mimeType is then
            // null, so the non-video branch below handles the file.
            mediaMetadataRetriever.setDataSource(file.absolutePath)
        } catch (e: Exception) {
            mediaMetadataRetriever?.release()
            mediaMetadataRetriever = null
        }

        var rotate = 0
        val mimeType = mediaMetadataRetriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)

        // 일단은 Video 만 검출한다
        if (mimeType != null && mimeType.startsWith("video")) {
            val width = mediaMetadataRetriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toIntOr(0)
            val height = mediaMetadataRetriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toIntOr(0)

            // Rotation metadata is read only on API 17 and later. On older devices rotate stays 0,
            // so the stored dimensions are returned unswapped.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rotate = mediaMetadataRetriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toIntOr(0)
            }
            mediaMetadataRetriever?.release()

            // Video rotation is given in degrees. For example, a 1920x1080 clip with rotation 90
            // yields DecodedModel(1080, 1920, mimeType).
            return if (rotate == 90 || rotate == 270)
                DecodedModel(height, width, mimeType)
            else
                DecodedModel(width, height, mimeType)
        } else {
            mediaMetadataRetriever?.release()
            // Any EXIF read failure is swallowed. rotate then stays 0, which matches neither
            // ROTATE constant, so the dimensions are not swapped.
            try {
                rotate = ExifInterface(file.absolutePath)
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            } catch (e: Exception) {
            }

            // Decode bounds only
            val options = BitmapFactory.Options()
            // Bounds-only decoding fills outWidth, outHeight and outMimeType without allocating
            // pixels. If the file can't be decoded, BitmapFactory reports the sizes as -1.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)

            // rotate now holds an EXIF orientation code, not degrees. Only ROTATE_90 and
            // ROTATE_270 swap the sizes, so transposed or flipped orientations keep the stored
            // order.
            return if (rotate == ExifInterface.ORIENTATION_ROTATE_90 || rotate == ExifInterface.ORIENTATION_ROTATE_270)
                DecodedModel(options.outHeight, options.outWidth, options.outMimeType)
            else
                DecodedModel(options.outWidth, options.outHeight, options.outMimeType)
        }
    }
}
