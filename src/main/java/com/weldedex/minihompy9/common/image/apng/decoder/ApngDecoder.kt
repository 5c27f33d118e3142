package com.weldedex.minihompy9.common.image.apng.decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import com.weldedex.minihompy9.common.image.apng.parser.ApngFrame
import com.weldedex.minihompy9.common.image.apng.parser.ApngHeader
import timber.log.Timber
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference

/**
 * An APNG frame decoder.
 *
 * Decodes and composes the frames of an APNG one at a time onto a shared canvas bitmap,
 * reusing bitmaps and arrays through a [BitmapProvider] rather than always allocating new ones.
 */
class ApngDecoder internal constructor(
    private val provider: BitmapProvider,
    private val header: ApngHeader,
    private val bitmapConfig: Bitmap.Config,
    private val sampleSize: Int
) {

    companion object {
        /**
         * SRC replaces destination pixels, alpha included. SRC_OVER blends over them. CLEAR makes
         * the drawn area fully transparent.
         */
        private val SRC_PAINT = createPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG, PorterDuff.Mode.SRC)
        private val SRC_OVER_PAINT = createPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG, PorterDuff.Mode.SRC_OVER)
        private val CLEAR_PAINT = createPaint(0, PorterDuff.Mode.CLEAR)

        private fun createPaint(flags: Int, mode: PorterDuff.Mode) =
            Paint(flags).also { it.xfermode = PorterDuffXfermode(mode) }
    }

    /**
     * This is integer division by sampleSize, so a width of 101 with sampleSize 2 gives 50.
     */
    private val scaledWidth: Int = header.width.scale()
    private val scaledHeight: Int = header.height.scale()
    // A pooled bitmap may hold an earlier image, so the canvas starts erased to transparent.
    private val canvasBitmap: Bitmap = provider.obtain(scaledWidth, scaledHeight, bitmapConfig)
        .apply { eraseColor(Color.TRANSPARENT) }
    private val canvas: Canvas = Canvas(canvasBitmap)
    private val pendingBitmap = AtomicReference<Bitmap?>(null)

    val width: Int = header.width
    val height: Int = header.height
    val byteSize: Int
        get() = header.raw.limit()
    val data: ByteBuffer = header.raw
    val frameCount: Int = header.frameCount
    val loopCount: Int = header.loopCount
    /**
     * A loopCount of 0 stays 0. Otherwise one is added, so a loopCount of 2 gives 3.
     */
    val totalIterationCount: Int = if (header.loopCount == 0) 0 else header.loopCount + 1
    val currentFrameIndex: Int
        get() = frameIndex

    val defaultImage: Bitmap
        get() = decodeFrame(header.defaultFrame)

    val nextDelay: Int
        get() = if (header.frameCount <= 0 || frameIndex < 0) 0 else getFrameDelay(frameIndex)

    val nextFrame: Bitmap?
        get() = composeNextFrame()

    /**
     * A value of -1 means no frame is selected. Until advance is called, composeNextFrame returns
     * null and nextDelay is 0.
     */
    private var frameIndex = -1

    fun advance() {
        // The index wraps after the last frame: with 3 frames it goes -1, 0, 1, 2, 0. This divides
        // by frameCount, so frameCount must be positive here.
        frameIndex = (frameIndex + 1) % header.frameCount
    }

    fun resetFrameIndex() {
        frameIndex = -1
    }

    /**
     * This locks the same monitor as composeNextFrame, so the bitmaps are not released while a
     * frame is being drawn.
     */
    fun clear() = synchronized(this) {
        pendingBitmap.getAndSet(null)?.let { provider.release(it) }
        provider.release(defaultImage)
        provider.release(canvasBitmap)
    }

    private fun composeNextFrame(): Bitmap? = synchronized(this) {

        if (header.frameCount <= 0 || frameIndex < 0) {
            Timber.d("Unable to decode frame, frameCount=${header.frameCount}, framePointer=$frameIndex")
            return null
        }

        val frame = header.frames[frameIndex]
        // For DISPOSE_OP_PREVIOUS, the canvas area this frame will cover is saved so it can be put
        // back before the next frame is drawn.
        val children = if (frame.disposeOp == ApngFrame.DISPOSE_OP_PREVIOUS) {
            provider.obtain(frame.iw.scale(), frame.ih.scale(), bitmapConfig).apply {
                eraseColor(Color.TRANSPARENT)
                Canvas(this).drawBitmap(canvasBitmap, frame.dest.scale(), frame.src.scale(), null)
            }
        } else null
        val prevFrame = header.frames.getOrNull(frameIndex - 1)

        // The new snapshot replaces the old one. The old one is drawn back only if the previous
        // frame asked for it, and it is always released.
        pendingBitmap.getAndSet(children)?.let { prev ->

            if (prevFrame?.disposeOp == ApngFrame.DISPOSE_OP_PREVIOUS) {
                canvas.drawBitmap(prev, prevFrame!!.src.scale(), prevFrame.dest.scale(), SRC_PAINT)
            }

            provider.release(prev)
        }

        // The previous frame's area is made transparent before this frame is drawn.
        if (prevFrame?.disposeOp == ApngFrame.DISPOSE_OP_BACKGROUND) {
            canvas.drawRect(prevFrame!!.dest.scale(), CLEAR_PAINT)
        }

        val bitmap = decodeFrame(frame)
        val paint = if (frame.blendOp == ApngFrame.BLEND_OP_OVER) SRC_OVER_PAINT else SRC_PAINT
        canvas.drawBitmap(bitmap, frame.src.scale(), frame.dest.scale(), paint)
        provider.release(bitmap)

        // A copy is returned so that the caller keeps a stable image while canvasBitmap goes on
        // being drawn for later frames.
        return Bitmap.createBitmap(canvasBitmap)
    }

    private fun decodeFrame(frame: ApngFrame): Bitmap {
        val buffer = frame.getBuffer(provider)
        val reusable = provider.obtain(frame.iw.scale(), frame.ih.scale(), bitmapConfig)
        val options = BitmapFactory.Options().also {
            it.inSampleSize = sampleSize
            it.inPreferredConfig = bitmapConfig
            // The frame is decoded into the pooled bitmap instead of a newly allocated one.
            it.inBitmap = reusable
        }

        val result = BitmapFactory.decodeByteArray(buffer.array(), 0, buffer.limit(), options)

        // The buffer came from the provider, so it goes back to the array pool once decoding has
        // read it.
        provider.release(buffer.array())
        return result
    }

    private fun getFrameDelay(frameIndex: Int): Int {
        // An index out of range gives -1.
        return if (frameIndex < 0 || header.frameCount <= frameIndex) -1
        else header.frames[frameIndex].delay
    }

    private fun Int.scale() = this / sampleSize

    private fun Rect.scale() = Rect(left.scale(), top.scale(), right.scale(), bottom.scale())

    interface BitmapProvider {
        /**
         * Returns a [android.graphics.Bitmap] with exactly the given dimensions and configuration.
         *
         * @param width The width of the desired [Bitmap].
         * @param height The height of the desired [Bitmap].
         * @param config The [android.graphics.Bitmap.Config] for the desired [Bitmap].
         */
        fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap


        /**
         * Releases the re-cycling [android.graphics.Bitmap].
         *
         * @param bitmap Set on re-cycling [android.graphics.Bitmap].
         */
        fun release(bitmap: Bitmap)


        /**
         * Returns a byte array to re-cycle if one is currently in the pool or creates a new one otherwise.
         *
         * @param size The aimed size for the byte array.
         */
        fun obtainByteArray(size: Int): ByteArray


        /**
         * Releases the re-cycling byte array.
         *
         * @param bytes Set on re-cycling byte array.
         */
        fun release(bytes: ByteArray)


        /**
         * Returns a int array to re-cycle if one is currently in the pool or creates a new one otherwise.
         *
         * @param size The aimed size for the int array.
         */
        fun obtainIntArray(size: Int): IntArray


        /**
         * Releases the re-cycling int array.
         *
         * @param array Set on re-cycling int array;
         */
        fun release(array: IntArray)
    }
}
