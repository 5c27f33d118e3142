/*
 * Draws an animated PNG by showing whichever frame the frame loader currently holds, stretched to
 * fill the bounds. Starting subscribes this drawable to the loader as its frame callback. Each
 * onFrameReady invalidates the drawable and counts a finished loop whenever the last frame is
 * shown. Playback stops once the loop limit is reached or no root callback remains. Visibility and
 * the started flag together decide whether frames are requested: hiding unsubscribes, and showing
 * again resubscribes only if start was called. Copies made through the constant state share one
 * frame loader, so recycling any of them clears the frames they all draw from.
 */
package com.weldedex.minihompy9.common.image.apng

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.Gravity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.weldedex.minihompy9.common.image.apng.decoder.ApngDecoder
import com.weldedex.minihompy9.common.image.apng.decoder.ApngFrameLoader

import java.nio.ByteBuffer

/**
 * A resource that plays the frames of an APNG.
 */
class ApngDrawable private constructor(private val constantState: ApngDrawableState) : Drawable(), Animatable, ApngFrameLoader.FrameCallback {
    companion object {
        /**
         * Keep repeating until stopped; onFrameReady never stops on loop count with this value.
         */
        const val LOOP_FOREVER = -1
        /**
         * Asks for the loop count stored in the image itself; setLoopCount resolves it, so
         * loopCount never holds this value.
         */
        const val LOOP_INTRINSIC = 0
    }

    private val paint by lazy { Paint(Paint.FILTER_BITMAP_FLAG) }
    private val destRect by lazy { Rect() }

    /**
     * running means currently subscribed to the frame loader; started means start was called and
     * not stopped since. The two differ while the drawable is hidden.
     */
    private var running = false
    private var started = false
    private var recycled = false
    private var completedLoops = 0
    private var boundsChanged = false
    private var visible = true
    /**
     * Plays endlessly until setLoopCount is called.
     */
    private var loopCount = LOOP_FOREVER

    constructor(
            context: Context,
            targetFrameWidth: Int,
            targetFrameHeight: Int,
            defaultImage: Bitmap,
            decoder: ApngDecoder,
            frameTransformation: Transformation<Bitmap>
    ) : this(ApngDrawableState(ApngFrameLoader(
            Glide.get(context),
            targetFrameWidth,
            targetFrameHeight,
            defaultImage,
            decoder,
            frameTransformation
    )))

    val size: Int
        get() = constantState.frameLoader.size

    val defaultImage: Bitmap?
        get() = constantState.frameLoader.firstFrame

    val buffer: ByteBuffer
        get() = constantState.frameLoader.buffer

    val frameCount: Int
        get() = constantState.frameLoader.frameCount

    val frameIndex: Int
        get() = constantState.frameLoader.currentIndex

    fun setLoopCount(loopCount: Int) {
        require(loopCount > 0 || loopCount == LOOP_FOREVER || loopCount == LOOP_INTRINSIC) {
            "Loop count must be greater than 0, or equal to GlideDrawable.LOOP_FOREVER, or equal to GlideDrawable.LOOP_INTRINSIC"
        }
        // Example: LOOP_INTRINSIC with an image count of 3 stores 3, and with an image count of 0
        // it stores LOOP_FOREVER. A positive argument such as 2 is stored as is.
        var count = loopCount
        if (count == LOOP_INTRINSIC) {
            count = constantState.frameLoader.loopCount
            if (count == LOOP_INTRINSIC) {
                count = LOOP_FOREVER
            }
        }
        this.loopCount = count
    }

    fun setFrameTransformation(frameTransformation: Transformation<Bitmap>, defaultImage: Bitmap) {
        constantState.frameLoader.setFrameTransformation(frameTransformation, defaultImage)
    }

    fun getFrameTransformation(): Transformation<Bitmap> {
        return constantState.frameLoader.getFrameTransformation()
    }

    /**
     * Asks the loader to begin at the first frame on its next start. It throws while running, so
     * callers must stop first.
     */
    fun startFromFirstFrame() {
        check(!running) { "You cannot restart a currently running animation." }
        constantState.frameLoader.setNextStartFromFirstFrame()
        start()
    }

    override fun start() {
        started = true
        // Each start clears the loop tally, so a limited loop count plays in full again.
        resetCompletedLoops()
        // While hidden, only the started flag is set; a later setVisible(true) begins playback.
        if (visible) {
            startAnimation()
        }
    }

    override fun stop() {
        started = false
        stopAnimation()
    }

    private fun startAnimation() {
        check(!recycled) { "You cannot start a recycled Drawable. Ensure that you clear any references to the Drawable when clearing the corresponding request." }
        // A single-frame image needs no subscription: one redraw shows it, and running stays
        // false.
        if (constantState.frameLoader.frameCount == 1) {
            invalidateSelf()
        } else if (!running) {
            running = true
            constantState.frameLoader.subscribe(this)
            invalidateSelf()
        }
    }

    private fun stopAnimation() {
        running = false
        constantState.frameLoader.unsubscribe(this)
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        check(!recycled) { "Cannot change the visibility of a recycled resource. Ensure that you unset the Drawable from your View before changing the View's visibility." }
        this.visible = visible
        // Hiding unsubscribes but keeps started, so becoming visible again resumes playback
        // without a new start call.
        if (!visible) {
            stopAnimation()
        } else if (started) {
            startAnimation()
        }
        return super.setVisible(visible, restart)
    }

    override fun getConstantState(): Drawable.ConstantState {
        return constantState
    }

    override fun getIntrinsicWidth(): Int {
        return constantState.frameLoader.width
    }

    override fun getIntrinsicHeight(): Int {
        return constantState.frameLoader.height
    }

    override fun isRunning(): Boolean {
        return running
    }

    override fun onBoundsChange(bounds: Rect) {
        boundsChanged = true
    }

    override fun draw(canvas: Canvas) {
        if (recycled) {
            return
        }

        // The destination rectangle is recomputed only after a bounds change; FILL stretches the
        // intrinsic size to the whole bounds.
        if (boundsChanged) {
            Gravity.apply(
                    Gravity.FILL, intrinsicWidth, intrinsicHeight,
                    bounds, destRect)
            boundsChanged = false
        }
        val currentFrame = constantState.frameLoader.currentFrame
        // A null source rectangle draws the full frame bitmap into destRect.
        canvas.drawBitmap(currentFrame, null, destRect, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    private fun resetCompletedLoops() {
        completedLoops = 0
    }

    // Walks up through wrapping drawables to the first callback that is not itself a drawable.
    private fun findRootCallback(): Drawable.Callback? {
        var current: Drawable.Callback? = callback
        while (current is Drawable) {
            current = current.callback
        }
        return current
    }

    override fun onFrameReady() {
        // With no root callback, the drawable stops its playback and requests one last redraw.
        val callback = findRootCallback()
        if (callback == null) {
            stop()
            invalidateSelf()
            return
        }
        invalidateSelf()

        // A loop counts as finished when the frame just shown is the last one. With 10 frames,
        // index 9 bumps completedLoops; with loopCount 2, the second time index 9 appears stops
        // playback.
        if (frameIndex == frameCount - 1) {
            completedLoops++
        }

        if (loopCount != LOOP_FOREVER && completedLoops >= loopCount) {
            stop()
        }
    }

    fun recycle() {
        // Once recycled, draw does nothing, and later start or setVisible calls throw. The
        // loader's frames are cleared as well.
        recycled = true
        constantState.frameLoader.clear()
    }

    /**
     * Drawables from newDrawable share this frame loader, so their size, frames and current index
     * are the same. Each keeps its own playback, visibility and loop state.
     */
    private class ApngDrawableState(val frameLoader: ApngFrameLoader) : Drawable.ConstantState() {
        override fun newDrawable(res: Resources?): Drawable {
            return ApngDrawable(this)
        }

        override fun newDrawable(): Drawable {
            return ApngDrawable(this)
        }

        override fun getChangingConfigurations(): Int {
            return 0
        }
    }
}
