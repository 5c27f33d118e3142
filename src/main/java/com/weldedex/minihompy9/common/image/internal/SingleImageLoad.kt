/*
 * Loads one image into an ImageView through Glide and exposes the result as an RxJava Single of
 * LoadedImage. On subscribe, the request gets transformations, priority and fade, then an override
 * size worked out from model, view and layout sizes. It is started with a LoadObserver that is at
 * once the Glide target, the request listener and the observer's Disposable. An AtomicBoolean in
 * that observer lets only the first success or dispose take effect. After a successful load,
 * animated drawables are wrapped in AnimatableDelegate so they can start on load or toggle on
 * click.
 */
package com.weldedex.minihompy9.common.image.internal

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.support.annotation.CheckResult
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.weldedex.minihompy9.common.CommonC
import com.weldedex.minihompy9.common.image.GlideRequest
import com.weldedex.minihompy9.common.image.LoadedImage
import com.weldedex.minihompy9.common.image.apng.ApngDrawable
import com.weldedex.minihompy9.common.image.apng.load.ApngDrawableTransformation
import com.weldedex.minihompy9.common.image.options.BlurTransform
import com.weldedex.minihompy9.common.image.options.FadeTransition
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions
import com.weldedex.minihompy9.common.image.options.RotateTransform
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

/** [GlideRequest.into] 를 호출하여 이미지를 불러오는 [Single] 입니다. */
internal class SingleImageLoad(
    private val subject: ViewSubject,
    private val options: ImageLoadOptions,
    private val resolvedModel: ResolvedModel
) : Single<LoadedImage>() {

    /** subscribe 된 observer 를 감시하여 Disposable 이 만들어지면 즉시 [Target]을 설정하여 이미지를 받을 준비합니다. */
    override fun subscribeActual(s: SingleObserver<in LoadedImage>) {
        val loadObserver = LoadObserver(s)
        // The Disposable is handed over before the request starts, so the observer can cancel it
        // and any onError below still follows onSubscribe.
        s.onSubscribe(loadObserver)
        try {
            val isCenterCrop = isCenterCrop(subject.view)
            overrideSize(
                applyOptions(subject.loadRequest, options, isCenterCrop),
                subject,
                resolvedModel,
                isCenterCrop
            ).listener(loadObserver)
                .into(loadObserver)
        } catch (e: Exception) {
            // Errors thrown while building or starting the request reach the observer instead of
            // escaping subscribe.
            s.onError(e)
        }
    }

    private fun isCenterCrop(view: ImageView): Boolean {
        // True only for CENTER_CROP with neither axis WRAP_CONTENT.
        return view.scaleType == ImageView.ScaleType.CENTER_CROP
            && view.layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT
            && view.layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /** Request 에 Transformation 을 걸어줍니다. */
    @CheckResult
    private fun applyOptions(
        request: GlideRequest<Drawable>,
        options: ImageLoadOptions,
        centerCrop: Boolean
    ): GlideRequest<Drawable> {
        var img = request
        // Bitmap transforms run in list order: blur, then one crop or rounding, then rotation.
        val transformations = mutableListOf<Transformation<Bitmap>>()
        if (options.blurred) {
            transformations.add(BlurTransform())
        }
        // Circle crop wins over rounded corners, and both win over the view's center crop; only
        // the circle case switches downsampling to CENTER_INSIDE.
        if (options.circleCrop) {
            img = img.downsample(DownsampleStrategy.CENTER_INSIDE)
            transformations.add(CircleCrop())
        } else if (options.rounded > 0) {
            transformations.add(RoundedCorners(options.rounded))
        } else if (centerCrop) {
            transformations.add(CenterCrop())
        }
        // Zero or negative angles add no rotation.
        if (options.rotationAngle > 0) {
            transformations.add(RotateTransform(options.rotationAngle))
        }
        // With nothing collected, the request is left without any MultiTransformation.
        if (transformations.isNotEmpty()) {
            img = img.applyTransformation(MultiTransformation<Bitmap>(transformations))
        }
        img = img.priority(options.priority)
        if (options.animateFade) {
            img = img.transition(DrawableTransitionOptions.with(fadeTransitionFactory))
        }
        return img
    }

    /** Glide Bitmap Transformation, APNG Transformation 을 the request 에 적용 합니다. */
    @CheckResult
    private fun GlideRequest<Drawable>.applyTransformation(transformation: Transformation<Bitmap>): GlideRequest<Drawable> {
        // The same bitmap transformation is added for plain drawables and, wrapped in
        // ApngDrawableTransformation, for ApngDrawable; optionalTransform skips resource types it
        // can't handle rather than failing.
        return this@applyTransformation.optionalTransform(transformation)
            .optionalTransform(ApngDrawable::class.java, ApngDrawableTransformation(transformation))
    }

    /**
     * 이미지 비율 계산. View 와 이미지 크기로 요청할 크기를 정하고 최대 텍스처 크기 안으로 줄여 override 합니다.
     */
    @CheckResult
    private fun overrideSize(
        request: GlideRequest<Drawable>,
        subject: ViewSubject,
        model: ResolvedModel,
        centerCrop: Boolean
    ): GlideRequest<Drawable> {
        val view = subject.view
        val imageWidth = model.imageWidth
        val imageHeight = model.imageHeight
        val lp = view.layoutParams
        val widthArray: Array<Int>
        val heightArray: Array<Int>
        // For a WRAP_CONTENT axis the measured and laid-out sizes are zeroed and maxOf turns the
        // negative WRAP_CONTENT value into 0, so only the model's view size or the image size can
        // supply that axis.
        if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthArray = arrayOf(model.viewWidth, view.measuredWidth, view.width, lp.width, imageWidth)
        } else {
            widthArray = arrayOf(model.viewWidth, 0, 0, maxOf(0, lp.width), imageWidth)
        }
        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightArray = arrayOf(model.viewHeight, view.measuredHeight, view.height, lp.height, imageHeight)
        } else {
            heightArray = arrayOf(model.viewHeight, 0, 0, maxOf(0, lp.height), imageHeight)
        }
        val sizes = widthArray.zip(heightArray)
        // Candidates are tried as model view size, measured, laid out, layout param, image; the
        // first pair with either side positive wins, e.g. model 0x0 and measured 300x200 gives
        // 300x200. If none qualifies, no override is set.
        val (originWidth, originHeight) = sizes.firstOrNull { it.first > 0 || it.second > 0 } ?: return request
        // Padding bounds
        var targetWidth = (originWidth - (view.paddingLeft + view.paddingRight)).toFloat()
        var targetHeight = (originHeight - (view.paddingTop + view.paddingBottom)).toFloat()
        // The target is grown on one axis to the image ratio using the larger scale, then capped
        // at the image size. Example: target 300x200, image 1000x500 gives 0.3 and 0.4, so width
        // becomes 400 and 400x200 is requested; for a 100x50 image the fitted 400x200 exceeds the
        // image, so 100x50 is requested.
        if (!centerCrop) {
            // Sides under 10 are scaled up before being divided by.
            val ratio = scaleUp(Pair(imageWidth, imageHeight), 10)
            val widthByHeight = targetWidth / ratio.first
            val heightByWidth = targetHeight / ratio.second
            if (widthByHeight < heightByWidth) {
                targetWidth = heightByWidth * ratio.first
            }
            if (widthByHeight > heightByWidth) {
                targetHeight = widthByHeight * ratio.second
            }
            val imageScale = ratio.first * ratio.second
            val viewScale = targetWidth * targetHeight
            if (!(viewScale < imageScale)) {
                targetWidth = ratio.first
                targetHeight = ratio.second
            }
        }

        val targetSize = downscaleDimensions(Pair(targetWidth, targetHeight), MAX_TEXTURE_SIZE)
        // Truncation, or padding larger than the view, can leave zero or negative sides, so each
        // is clamped to at least 1.
        return request.override(targetSize.first.coerceAtLeast(1), targetSize.second.coerceAtLeast(1))
    }

    private fun scaleUp(source: Pair<Int, Int>, atLeast: Int): Pair<Float, Float> {
        // Scale is 1 when both sides reach atLeast, else the factor lifting the smaller side to
        // it: 4x20 with 10 gives max(2.5, 0.5) = 2.5, so 10x50.
        val scale = if (source.first >= atLeast && source.second >= atLeast) {
            1f
        } else {
            maxOf(atLeast.toFloat() / source.first, atLeast.toFloat() / source.second)
        }
        return Pair(source.first * scale, source.second * scale)
    }

    private fun downscaleDimensions(source: Pair<Float, Float>, maxTexture: Int): Pair<Int, Int> {
        // One factor shrinks both sides so the longer fits, keeping the ratio: 3000x1500 with
        // limit 1000 gives scale 3 and 1000x500.
        val scale: Float = if (source.first > maxTexture || source.second > maxTexture) {
            maxOf(source.first / maxTexture, source.second / maxTexture)
        } else {
            1f
        }
        return Pair((source.first / scale).toInt(), (source.second / scale).toInt())
    }

    /** execute onClick, start Animatable Image. */
    private fun startAnimation(view: ImageView, drawable: Drawable?, options: ImageLoadOptions) {
        // GifDrawable and ApngDrawable are matched before the generic Animatable case so they get
        // delegates with loop count and onFrameReady; other drawables get no delegate and nothing
        // is done.
        val delegate: AnimatableDelegate? = when (drawable) {
            is GifDrawable -> AnimatableDelegate.Gif(drawable)
            is ApngDrawable -> AnimatableDelegate.Apng(drawable)
            is Animatable -> AnimatableDelegate.Else(drawable)
            else -> null
        }
        if (delegate != null) {
            delegate.setLoopCount(options.animateGifLoopCount)
            // 1. Start when resource loaded
            if (options.animateWhenLoad) {
                delegate.start()
            }
            // 2. Set onClick to toggle animate
            if (options.animateWhenClick) {
                // Replaces any click listener already on the view.
                view.setOnClickListener(ClickToggleListener(delegate))
            }
        }
    }

    /**
     * Gives ClickToggleListener one interface over GIF, APNG and other Animatable drawables;
     * start, stop and isRunning pass straight to the wrapped drawable.
     */
    abstract class AnimatableDelegate(private val animatable: Animatable) {
        abstract fun setLoopCount(loopCount: Int)
        /** GifDrawable required for onFrameReady()*/
        abstract fun onFrameReady()

        fun start() = animatable.start()
        fun stop() = animatable.stop()
        fun isRunning(): Boolean = animatable.isRunning

        class Gif(private val gifDrawable: GifDrawable) : AnimatableDelegate(gifDrawable) {
            override fun setLoopCount(loopCount: Int) = gifDrawable.setLoopCount(loopCount)
            override fun onFrameReady() = gifDrawable.onFrameReady()
        }

        class Apng(private val apngDrawable: ApngDrawable) : AnimatableDelegate(apngDrawable) {
            override fun setLoopCount(loopCount: Int) = apngDrawable.setLoopCount(loopCount)
            override fun onFrameReady() = apngDrawable.onFrameReady()
        }

        class Else(animatable: Animatable) : AnimatableDelegate(animatable) {
            override fun setLoopCount(loopCount: Int) = Unit
            override fun onFrameReady() = Unit
        }
    }

    /**
     * One instance serves as Glide target, request listener and the observer's Disposable.
     */
    internal inner class LoadObserver(
        private val actual: SingleObserver<in LoadedImage>
    ) : DrawableImageViewTarget(subject.view), RequestListener<Drawable>, Disposable {
        /**
         * Set by the first success or by dispose; afterwards results are dropped and isDisposed
         * reports true.
         */
        private val loaded = AtomicBoolean()

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            if (loaded.compareAndSet(false, true)) {
                // The drawable is set directly when there is no transition or the transition did
                // not set it.
                if (transition == null || !transition.transition(resource, this)) {
                    setDrawable(resource)
                }
                startAnimation(subject.view, resource, options)
                actual.onSuccess(LoadedImage(resource, options))
            }

        }

        /**
         * Returning true tells Glide the listener handled the result, so the target's
         * onResourceReady is skipped.
         */
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            // Loaded 된 다음에 호출되는 거면 적용 하지 않습니다.
            return loaded.get()
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            // A null placeholder never reaches the superclass, which would set it on the view.
            if (placeholder != null) super.onLoadStarted(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // A null error drawable likewise leaves the view's current drawable in place.
            if (errorDrawable != null) super.onLoadFailed(errorDrawable)
        }

        /**
         * onLoadFailed 에서는 사용자가 처리하지 않은 경우 return false 하여 `error()` 된 drawable 를 화면에 보여주어야 한다.
         */
        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            // Before loading ends, the failure goes to the observer, with a generic Exception when
            // Glide gives none, and true keeps the target's onLoadFailed from running.
            if (!loaded.get()) {
                actual.onError(e ?: Exception("Unknown fail"))
                return true
            }
            return false
        }

        override fun isDisposed(): Boolean {
            return loaded.get()
        }

        override fun dispose() {
            // Only the first dispose before success clears the request.
            if (loaded.compareAndSet(false, true)) {
                subject.clear(this)
            }
        }
    }

    companion object {
        /** MaxTextureSize by OpenGL for downscaling image. */
        private val MAX_TEXTURE_SIZE: Int by lazy { CommonC.Image.MAX_TEXTURE_SIZE }
        private val fadeTransitionFactory = FadeTransition.Factory(300, false)
    }
}
