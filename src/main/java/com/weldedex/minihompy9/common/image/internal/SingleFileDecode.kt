/*
 * Reads the pixel size and MIME type of a local media file and emits them as a FileDecodedModel as
 * soon as it is subscribed, on the subscribing thread. readModel first asks MediaMetadataRetriever
 * for a MIME type. A video type takes width, height and rotation from that metadata. Anything else
 * reads the EXIF orientation and decodes only the bitmap bounds. With normalize set, JPEG, PNG and
 * WebP images are re-encoded by decodeAndCompress, which downsamples with calculateSampleSize and
 * rotates pixels with applyExifOrientation; otherwise buildModel only swaps width and height for
 * quarter-turn orientations.
 */
package com.weldedex.minihompy9.common.image.internal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.support.media.ExifInterface

import com.weldedex.minihompy9.common.CommonC
import com.weldedex.minihompy9.common.util.toIntOr
import com.weldedex.minihompy9.common.util.use

import io.reactivex.Single
import io.reactivex.SingleObserver

import java.io.File
import java.io.FileOutputStream
import java.util.UUID

internal class SingleFileDecode(
    private val target: File,
    private val normalize: Boolean = false
) : Single<FileDecodedModel>() {

    companion object {
        /**
         * Maximum size in pixels^2 of an image that can be loaded.
         * Beware that if exceeded, image results will be automatically shrunk!
         */
        private val MAX_DIMEN_SIZE: Int by lazy {
            // The square of the texture edge limit, computed on first use; calculateSampleSize
            // doubles its factor until width times height divided by the factor squared is at or
            // below this.
            val maxDimenSize: Int = CommonC.Image.MAX_TEXTURE_SIZE * CommonC.Image.MAX_TEXTURE_SIZE
            return@lazy maxDimenSize
        }
    }

    override fun subscribeActual(observer: SingleObserver<in FileDecodedModel>) {
        // Exceptions thrown by readModel are not passed to observer.onError here.
        observer.onSuccess(readModel(target, normalize))
    }

    private fun readModel(file: File, normalize: Boolean): FileDecodedModel {
        val uri = Uri.parse(file.absolutePath)
        val imageFile = File(uri.path) // Uri.getPath() may return null for URIs with no path.

        var retriever: MediaMetadataRetriever? = null
        try {
            retriever = MediaMetadataRetriever()
            // If the retriever cannot open the file, it is released and set to null, so the code
            // below treats the file as an image.
            retriever.setDataSource(imageFile.absolutePath)
        } catch (ex: Exception) {
            retriever?.release()
            retriever = null
        }

        val type = retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
        // Only a MIME type starting with "video" takes the metadata path; a null type or any other
        // type falls to the image branch.
        if (type != null && type.startsWith("video")) {   // is Video
            val widthString = retriever!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            // Rotation is read only on API 17 and up; below that it stays null and the video is
            // reported as stored.
            val orient = if (Build.VERSION.SDK_INT >= 17) {
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            } else {
                null
            }
            retriever.release()

            val width = widthString.toIntOr(0)
            val height = heightString.toIntOr(0)
            // A 90 or 270 degree rotation swaps the sizes, so a 1920x1080 clip with rotation 90 is
            // reported as 1080 wide and 1920 high.
            return if (orient.toIntOr(0) == 90 || orient.toIntOr(0) == 270) {
                FileDecodedModel(imageFile, height, width, type)
            } else {
                FileDecodedModel(imageFile, width, height, type)
            }
        } else {
            retriever?.release()
            // Stays null if the EXIF data cannot be read, and then no swap or pixel rotation is
            // applied.
            var rotation: Int? = null
            try {
                val attrs = ExifInterface(imageFile.absolutePath)
                rotation = attrs.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            } catch (ex: Exception) { }

            val options = BitmapFactory.Options()
            // A bounds-only decode fills outWidth, outHeight and outMimeType without allocating
            // pixels; these are the stored dimensions, before any EXIF rotation.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imageFile.absolutePath, options)

            if (normalize) {
                return decodeAndCompress(imageFile, options.outWidth, options.outHeight, options.outMimeType, rotation)
            } else {
                return buildModel(imageFile, options.outWidth, options.outHeight, options.outMimeType, rotation)
            }
        }
    }

    private fun buildModel(imageFile: File, width: Int, height: Int, mimeType: String?, rotation: Int?): FileDecodedModel {
        val (w, h) = if (rotation == ExifInterface.ORIENTATION_ROTATE_90 || rotation == ExifInterface.ORIENTATION_ROTATE_270) {
            height to width
        } else {
            width to height
        }
        return FileDecodedModel(imageFile, w, h, mimeType)
    }

    /**
     * Decodes and compresses the bitmap.
     */
    private fun decodeAndCompress(imageFile: File, width: Int, height: Int, mimeType: String?, rotation: Int?): FileDecodedModel {
        // Any other MIME type skips re-encoding and falls through to return the original file.
        val format = when (mimeType) {
            "image/jpeg" -> Bitmap.CompressFormat.JPEG
            "image/png" -> Bitmap.CompressFormat.PNG
            "image/webp" -> Bitmap.CompressFormat.WEBP
            else -> null
        }
        if (format != null) {
            // A "d_" copy already beside the source is reused without re-encoding, and its size is
            // read from its own bounds.
            val outputFile = File(imageFile.parentFile, "d_" + imageFile.name)
            if (outputFile.exists()) {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(outputFile.absolutePath, options)
                return FileDecodedModel(outputFile, options.outWidth, options.outHeight, mimeType)
            } else {
                var tempFile = File(imageFile.parentFile, UUID.randomUUID().toString().take(8))
                // The first pass uses this factor directly, because sampleMultiplier starts at 1;
                // each later pass multiplies it by a factor measured on the previous output.
                var sampleSize: Int = calculateSampleSize(imageFile.length(), width, height)
                var sampleMultiplier = 1
                var previousResult: FileDecodedModel?
                var compressedResult: FileDecodedModel? = null
                do {
                    previousResult = compressedResult
                    if (previousResult != null) {
                        tempFile = File(imageFile.parentFile, UUID.randomUUID().toString().take(8))
                    }
                    // For example, a start of 2 and a measured multiplier of 2 give inSampleSize 4
                    // on the second pass; every pass decodes the original file.
                    sampleSize *= sampleMultiplier
                    val newSampleSize = sampleSize
                    compressedResult = FileOutputStream(tempFile).use { outputStream ->
                        val options = BitmapFactory.Options()
                        options.inSampleSize = newSampleSize
                        BitmapFactory.decodeFile(imageFile.absolutePath, options)?.let {
                            val oriented = it.applyExifOrientation(rotation)
                            // createBitmap can return the same instance when the matrix changes
                            // nothing, so the source is recycled only when a new bitmap was made.
                            if (oriented !== it) it.recycle()
                            oriented
                        }?.use { bitmap ->
                            try {
                                // Quality 100 is used for every format; a false return becomes an
                                // exception, which the catch below turns into a null result.
                                if (bitmap.compress(format, 100, outputStream)) {
                                    val width = bitmap.width
                                    val height = bitmap.height
                                    FileDecodedModel(tempFile, width, height, mimeType)
                                } else {
                                    throw IllegalStateException("Compression failed")
                                }
                            } catch (e: Exception) {
                                null
                            }
                        }
                    }
                    // A null result means decoding or compression failed at this sample size; the
                    // loop ends and the previous pass, if any, is kept in its own temp file.
                    if (compressedResult == null) {
                        // Fall back to the last successful result
                        tempFile.delete()
                        compressedResult = previousResult
                        break
                    }
                    // The previous pass's file is deleted only after the new pass succeeds, so a
                    // usable output stays on disk.
                    previousResult?.file?.delete()
                    // Re-measures the new file; a factor of 1 means it is within both the 15 MB
                    // and the pixel limits, which ends the loop.
                    sampleMultiplier = calculateSampleSize(tempFile.length(), compressedResult.width, compressedResult.height)
                } while (sampleMultiplier > 1)
                if (compressedResult != null) {
                    // If renaming to the "d_" name fails, the result still points at the randomly
                    // named temp file.
                    return if (compressedResult.file.renameTo(outputFile)) {
                        compressedResult.copy(file = outputFile)
                    } else {
                        compressedResult
                    }
                }
            }
        }
        // Reached for unsupported formats or when the first pass failed; reports the source file
        // with the size as passed in.
        return FileDecodedModel(imageFile, width, height, mimeType)
    }

    private fun calculateSampleSize(fileLength: Long, width: Int, height: Int): Int {
        var fileSampleSize = 1
        // Each doubling divides the length by four: a 40 MB file gives 40/1 > 15, then 40/4 = 10,
        // so the file factor is 2.
        while (fileLength / (fileSampleSize * fileSampleSize) > 15 * 1024 * 1024) {
            fileSampleSize *= 2
        }
        val textureSampleSize = run {
            var sampleSize = 1
            // The same doubling is applied against the pixel ceiling: an image with five times
            // MAX_DIMEN_SIZE pixels tests 5/1, then 5/4, then 5/16, giving 4. The larger of the
            // two factors is returned.
            while (width * height / (sampleSize * sampleSize) > MAX_DIMEN_SIZE) {
                sampleSize *= 2
            }
            sampleSize
        }
        return Math.max(fileSampleSize, textureSampleSize)
    }

    private fun Bitmap.applyExifOrientation(rotation: Int?): Bitmap {
        val matrix = Matrix()
        val cx = width / 2f
        val cy = height / 2f
        when (rotation) {
            // Rotations turn about the origin, and createBitmap shifts the result back into view;
            // flips scale about the center.
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f, cx, cy)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f, cx, cy)
        }
        return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    }
}
