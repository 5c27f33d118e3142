/*
 * Drives APNG playback on the main thread. It asks Glide to load the decoder's next frame into a
 * DelayTarget, which posts itself back through a Handler at the frame's due time; the loader then
 * makes that target current and notifies subscribers. Loading runs only while at least one
 * FrameCallback is subscribed. Three atomic slots hold the target in flight, a target parked while
 * stopped, and the target on display, and replaced targets are freed through the request manager.
 * clear() releases every slot and the decoder's bitmaps.
 */
package com.weldedex.minihompy9.common.image.apng.decoder

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference

class ApngFrameLoader(
    glide: Glide,
    width: Int,
    height: Int,
    defaultImage: Bitmap,
    private val decoder: ApngDecoder,
    transformation: Transformation<Bitmap>
) {
    companion object {
        /**
         * One shared exception instance is thrown whenever the first frame has been recycled and
         * no current target supplies a frame.
         */
        private val recycledException = IllegalStateException("Recycled resource")

        /**
         * MSG_COMPLETE must stay equal to the literal 1 that DelayTarget sends, and MSG_CLEAR
         * frees a target through the request manager.
         */
        private const val MSG_COMPLETE = 1
        private const val MSG_CLEAR = 2
    }

    private var cleared = false
    private var running = false
    private var loading = false
    private var startFromFirstFrame = false

    private var frameTransformation = transformation
    private val handler = Handler(Looper.getMainLooper(), MessageCallback())

    private val bitmapPool: BitmapPool = glide.bitmapPool
    private val requestManager: RequestManager = Glide.with(glide.context)

    /**
     * Frames skip the disk and memory caches and are sized to the given width and height;
     * loadNextFrame also adds a random signature so that an earlier result is not reused.
     */
    private var requestBuilder: RequestBuilder<Bitmap> = Glide.with(glide.context)
        .asBitmap()
        .apply(
            RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                .useAnimationPool(true)
                .skipMemoryCache(true)
                .override(width, height)
        )

    private val frameCallbacks = mutableListOf<FrameCallback>()
    private val pendingTarget = AtomicReference<DelayTarget?>(null)
    private val nextTarget = AtomicReference<DelayTarget?>(null)
    private val currentTarget = AtomicReference<DelayTarget?>(null)
    private val firstFrameReference = AtomicReference<Bitmap?>(defaultImage)

    val firstFrame: Bitmap
        get() = firstFrameReference.get() ?: throw recycledException

    val currentFrame: Bitmap
        get() = (currentTarget.get()?.resource ?: firstFrameReference.get()) ?: throw recycledException

    private val bitmapSize: Int
        get() = currentFrame.let { Util.getBitmapByteSize(it.width, it.height, it.config) }

    val width: Int
        get() = currentFrame.width

    val height: Int
        get() = currentFrame.height

    val size: Int
        get() = decoder.byteSize + bitmapSize

    val currentIndex: Int
        get() = currentTarget.get()?.index ?: -1

    val buffer: ByteBuffer
        get() = decoder.data.asReadOnlyBuffer()

    val frameCount: Int
        get() = decoder.frameCount

    /**
     * A header loop count of 0 stays 0, while a count of 2 becomes 3 iterations.
     */
    val loopCount: Int
        get() = decoder.totalIterationCount


    init {
        setFrameTransformation(frameTransformation, defaultImage)
    }


    fun setFrameTransformation(transformation: Transformation<Bitmap>, defaultImage: Bitmap) {
        frameTransformation = transformation
        firstFrameReference.set(defaultImage)
        // Merged into the existing builder, so the size and cache options set above are kept.
        requestBuilder = requestBuilder.apply(RequestOptions().transform(transformation))
    }

    fun getFrameTransformation() = frameTransformation

    fun subscribe(frameCallback: FrameCallback) {
        if (cleared) throw IllegalStateException("Cannot subscribe to a cleared frame loader")
        if (frameCallbacks.contains(frameCallback)) {
            throw IllegalStateException("Cannot subscribe twice in a row")
        }

        // Only the change from zero subscribers to one starts loading.
        val start = frameCallbacks.isEmpty()
        frameCallbacks.add(frameCallback)

        if (start) start()
    }

    fun unsubscribe(frameCallback: FrameCallback) {
        frameCallbacks.remove(frameCallback)
        // Stopping only clears running; a load already in flight still finishes, and onTargetReady
        // then parks its target in nextTarget.
        if (frameCallbacks.isEmpty()) stop()
    }

    fun clear() {
        frameCallbacks.clear()
        recycleFirstFrame()
        stop()

        // All three slots are released through Glide so that their bitmaps are not kept.
        pendingTarget.getAndSet(null)?.also(requestManager::clear)
        currentTarget.getAndSet(null)?.also(requestManager::clear)
        nextTarget.getAndSet(null)?.also(requestManager::clear)

        decoder.clear()
        // Set after stop(), so a result that arrives late goes through the cleared branch of
        // onTargetReady and is freed.
        cleared = true
    }

    fun setNextStartFromFirstFrame() {
        // Allowed only while stopped; the parked target is dropped so the next start decodes from
        // index -1 instead of showing a stale frame.
        if (running) {
            throw IllegalArgumentException("Can't restart a running animation")
        }
        startFromFirstFrame = true

        nextTarget.getAndSet(null)?.also(requestManager::clear)
    }

    private fun start() {
        if (running) return
        running = true
        cleared = false
        loadNextFrame()
    }

    private fun stop() {
        running = false
    }


    private fun loadNextFrame() {
        // Only one load is in flight at a time; onTargetReady resets loading and calls back here.
        if (!running || loading) return

        if (startFromFirstFrame) {
            if (nextTarget.get() != null) {
                throw IllegalArgumentException("Pending target must be null when starting from the first frame")
            }
            decoder.resetFrameIndex()
            startFromFirstFrame = false
        }

        // A target parked while stopped is delivered at once instead of starting a new load.
        nextTarget.getAndSet(null)?.also { return onTargetReady(it) }

        loading = true

        // The delay is read before advance, so it is the delay of the frame now shown. On the
        // first load frameIndex is -1, the delay is 0, and frame 0 is due immediately.
        val delay = decoder.nextDelay.toLong()
        val nextFrameTime = SystemClock.uptimeMillis() + delay

        decoder.advance()

        // Glide loads from the decoder object itself, and the target's index records which frame
        // it carries.
        DelayTarget(decoder.currentFrameIndex, handler, nextFrameTime)
            .also(pendingTarget::set)
            .run {
                requestBuilder
                    .apply(RequestOptions.signatureOf(ObjectKey(Math.random())))
                    .load(decoder)
                    .into(this)
            }
    }

    private fun recycleFirstFrame() {
        firstFrameReference.getAndSet(null)?.also(bitmapPool::put)
    }

    private fun onTargetReady(target: DelayTarget) {
        loading = false
        when {
            cleared -> handler.obtainMessage(MSG_CLEAR, target).sendToTarget()
            // While stopped, a result is freed if a restart from the first frame is pending;
            // otherwise it is parked for the next start.
            !running && startFromFirstFrame -> handler.obtainMessage(MSG_CLEAR, target).sendToTarget()
            !running -> nextTarget.set(target)
            // A target without a resource is neither shown nor freed here.
            target.resource != null -> {
                // Once a real frame is shown, the default image goes back to the pool, and
                // currentFrame reads from the target from then on.
                recycleFirstFrame()

                val previous = currentTarget.getAndSet(target)
                // Subscribers are notified newest first.
                frameCallbacks.reversed().forEach(FrameCallback::onFrameReady)
                previous?.also {
                    // The previous frame is freed later through a posted message, after the
                    // callbacks have moved to the new one.
                    handler.obtainMessage(MSG_CLEAR, it).sendToTarget()
                }
            }
        }
        // Chains the next load, which returns at once if stop() or clear() has reset running.
        loadNextFrame()
    }

    private inner class MessageCallback : Handler.Callback {
        override fun handleMessage(msg: Message) = when (msg.what) {
            MSG_COMPLETE -> onTargetReady(msg.obj as DelayTarget).let { true }
            MSG_CLEAR -> requestManager.clear(msg.obj as DelayTarget).let { false }
            else -> false
        }
    }

    private class DelayTarget(
        val index: Int,
        private val handler: Handler,
        val targetTime: Long
    ) : SimpleTarget<Bitmap>() {

        var resource: Bitmap? = null
            set(value) {
                field = value
                // Setting the resource schedules MSG_COMPLETE at targetTime, so a frame decoded
                // early is still shown only when it is due; if that time has passed, the frame is
                // handled on the looper's next turn.
                handler.sendMessageAtTime(handler.obtainMessage(1, this), targetTime)
            }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            this.resource = resource
        }
    }

    interface FrameCallback {
        /**
         * Called when the loader produces a new frame for the current animation.
         */
        fun onFrameReady()
    }
}
