/*
 * Holds one immutable set of image-loading settings, built through a fluent builder and handed to
 * the image-loading code as a single value. Placeholder and error images are wrapped in holders
 * that can either set themselves on an ImageView or attach themselves to a GlideRequest. The
 * Builder starts from fixed defaults, and each setter overwrites one field. with() copies every
 * field of an existing set, and build() snapshots the current state. The companion's no-op
 * listeners serve as the defaults, and toString compares against those same instances to report
 * which listeners were replaced.
 */
package com.weldedex.minihompy9.common.image.options

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.support.annotation.CheckResult
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.weldedex.minihompy9.common.image.GlideRequest
import com.weldedex.minihompy9.common.image.LoadedImage

/**
 * The generated equals compares every property. Holders compare by their wrapped resource or
 * drawable. The listener objects have no equals of their own, so two option sets built with
 * separately created lambda listeners are unequal even when every other setting matches.
 */
data class ImageLoadOptions(
    val blurred: Boolean,
    val rounded: Int,
    val circleCrop: Boolean,
    val rotationAngle: Float,
    val priority: Priority,
    val placeholder: Holder?,
    val error: Holder?,
    val animateFade: Boolean,
    val animateWhenLoad: Boolean,
    val animateWhenClick: Boolean,
    val animateGifLoopCount: Int,
    val resolver: ViewBoundsResolver,
    val loaded: ImageLoadedListener,
    val failed: ImageLoadFailedListener,
    val splashing: ImageSplashListener = defaultSplashing,
    val cancelled: ImageCancelledListener = defaultCancelled
) {
    /**
     * Because the constructor is private, only the two nested classes can extend Holder. The
     * create overloads are the only way to obtain an instance, and each overload picks the
     * subclass that matches its argument type.
     */
    abstract class Holder private constructor() {
        companion object {
            fun create(@DrawableRes resId: Int): Holder = ResourceHolder(resId)
            fun create(drawable: Drawable?): Holder = DrawableHolder(drawable)
        }

        abstract fun apply(view: ImageView)
        /**
         * The Glide request methods return a request rather than changing one in place. Callers
         * must keep and use the returned value.
         */
        @CheckResult
        abstract fun placeholder(request: GlideRequest<Drawable>): GlideRequest<Drawable>
        @CheckResult
        abstract fun error(request: GlideRequest<Drawable>): GlideRequest<Drawable>

        /**
         * Two ResourceHolders are equal exactly when their resource ids match, and hashCode uses
         * the id, so the two stay consistent.
         */
        private class ResourceHolder(private val resId: Int) : Holder() {
            override fun apply(view: ImageView) = view.setImageResource(resId)
            override fun placeholder(request: GlideRequest<Drawable>): GlideRequest<Drawable> = request.placeholder(resId)
            override fun error(request: GlideRequest<Drawable>): GlideRequest<Drawable> = request.error(resId)

            override fun equals(other: Any?): Boolean = when {
                this === other -> true
                other !is ResourceHolder -> false
                resId != other.resId -> false
                else -> true
            }

            override fun hashCode(): Int = resId.hashCode()
            override fun toString() = "R(id=$resId)"
        }

        /**
         * Every apply, placeholder or error call hands out a fresh copy of the drawable, so one
         * Drawable instance is not shared between views or requests. A null drawable passes null
         * straight through to the view or request.
         */
        private class DrawableHolder(private val drawable: Drawable?) : Holder() {
            override fun apply(view: ImageView) = view.setImageDrawable(drawable?.copyDrawable())
            override fun placeholder(request: GlideRequest<Drawable>): GlideRequest<Drawable> = request.placeholder(drawable?.copyDrawable()?.startAnimation())
            override fun error(request: GlideRequest<Drawable>): GlideRequest<Drawable> = request.error(drawable?.copyDrawable()?.startAnimation())

            /**
             * When the drawable has a constantState, newDrawable() builds a new instance from that
             * shared state. When it has none, the original instance itself is returned.
             */
            private fun Drawable.copyDrawable() = constantState?.newDrawable() ?: this

            /**
             * Animatable drawables are started before Glide receives them, so an animated
             * placeholder or error image is already running. Because apply returns the receiver,
             * the call can be chained.
             */
            private fun Drawable.startAnimation(): Drawable = apply {
                (this as? Animatable)?.start()
            }

            /**
             * This compares the wrapped drawables with Drawable's own equals. Unless a Drawable
             * subclass overrides it, that means identity, so two holders wrapping copies of the
             * same drawable are unequal.
             */
            override fun equals(other: Any?): Boolean = when {
                this === other -> true
                other !is DrawableHolder -> false
                drawable != other.drawable -> false
                else -> true
            }

            /**
             * A null drawable hashes to 0, which keeps two holders wrapping null equal and with
             * matching hashes.
             */
            override fun hashCode(): Int = drawable?.hashCode() ?: 0
            override fun toString() = "D(drawable=$drawable)"
        }
    }

    /**
     * By default every effect is off except animateWhenLoad, priority is NORMAL, there is no
     * placeholder or error image, and all listeners are the shared no-op instances. When a setter
     * is called twice, the last call wins.
     */
    class Builder {
        private var blurred: Boolean = false
        private var rounded: Int = 0
        private var circleCrop: Boolean = false
        private var rotationAngle: Float = 0f
        private var priority: Priority = Priority.NORMAL
        private var placeholder: Holder? = null
        private var error: Holder? = null
        private var animateFade: Boolean = false
        private var animateWhenLoad: Boolean = true
        private var animateWhenClick: Boolean = false
        private var animateGifLoopCount: Int = 0
        private var resolver: ViewBoundsResolver = defaultResolver
        private var loadedListener: ImageLoadedListener = defaultLoaded
        private var failedListener: ImageLoadFailedListener = defaultFailed
        private var splashingListener: ImageSplashListener = defaultSplashing
        private var cancelledListener: ImageCancelledListener = defaultCancelled

        fun blurred(blurred: Boolean) = apply { this.blurred = blurred }
        fun rounded(rounded: Int) = apply { this.rounded = rounded }
        fun circleCrop(circleCrop: Boolean) = apply { this.circleCrop = circleCrop }
        fun rotationAngle(rotationAngle: Float) = apply { this.rotationAngle = rotationAngle }
        fun priority(priority: Priority) = apply { this.priority = priority }
        fun placeholder(placeholder: Holder?) = apply { this.placeholder = placeholder }
        /**
         * The Int and Drawable overloads always store a non-null Holder. Even a null Drawable
         * becomes a DrawableHolder, so only the Holder? overload can store null.
         */
        fun placeholder(@DrawableRes placeholder: Int) = apply { this.placeholder = Holder.create(placeholder) }
        fun placeholder(placeholder: Drawable?) = apply { this.placeholder = Holder.create(placeholder) }
        fun error(error: Holder?) = apply { this.error = error }
        fun error(@DrawableRes error: Int) = apply { this.error = Holder.create(error) }
        fun error(error: Drawable?) = apply { this.error = Holder.create(error) }
        fun animateFade(animateFade: Boolean) = apply { this.animateFade = animateFade }
        fun animateWhenLoad(animateWhenLoad: Boolean) = apply { this.animateWhenLoad = animateWhenLoad }
        fun animateWhenClick(animateWhenClick: Boolean) = apply { this.animateWhenClick = animateWhenClick }
        fun animateGifLoopCount(animateGifLoopCount: Int) = apply { this.animateGifLoopCount = animateGifLoopCount }
        fun viewBoundsResolver(resolver: ViewBoundsResolver) = apply { this.resolver = resolver }
        fun loaded(loaded: ImageLoadedListener) = apply { this.loadedListener = loaded }
        fun failed(failed: ImageLoadFailedListener) = apply { this.failedListener = failed }
        fun splashing(splashing: ImageSplashListener) = apply { this.splashingListener = splashing }
        fun cancelled(cancelled: ImageCancelledListener) = apply { this.cancelledListener = cancelled }

        /**
         * These overloads adapt a plain Kotlin function into the listener interface and pass it to
         * the interface-typed setter. Calling either form replaces whatever resolver or listener
         * was set before.
         */
        fun viewBoundsResolver(resolver: (view: ImageView, viewWidth: Int, viewHeight: Int, contentUrl: String?) -> Pair<Int, Int>?): Builder =
            apply {
                viewBoundsResolver(object : ViewBoundsResolver {
                    override fun onResolve(view: ImageView, width: Int, height: Int, type: String?): Pair<Int, Int>? =
                        resolver(view, width, height, type)
                })
            }

        fun loaded(function: (view: ImageView, model: Any, image: LoadedImage) -> Unit): Builder =
            apply {
                loaded(object : ImageLoadedListener {
                    override fun onLoaded(view: ImageView, model: Any, image: LoadedImage) {
                        function(view, model, image)
                    }
                })
            }

        fun failed(function: (view: ImageView, model: Any, ex: Exception) -> Unit): Builder =
            apply {
                failed(object : ImageLoadFailedListener {
                    override fun onFailed(view: ImageView, model: Any, ex: Exception) {
                        function(view, model, ex)
                    }
                })
            }

        /**
         * This overwrites all sixteen builder fields with the values of the given options, so
         * anything set earlier is lost. Setters called afterwards take effect on top of the copy.
         * The method returns Unit, so it cannot sit inside a setter chain.
         */
        fun with(options: ImageLoadOptions) {
            blurred(options.blurred)
            rounded(options.rounded)
            circleCrop(options.circleCrop)
            priority(options.priority)
            placeholder(options.placeholder)
            error(options.error)
            animateFade(options.animateFade)
            animateWhenLoad(options.animateWhenLoad)
            animateWhenClick(options.animateWhenClick)
            animateGifLoopCount(options.animateGifLoopCount)
            rotationAngle(options.rotationAngle)
            viewBoundsResolver(options.resolver)
            loaded(options.loaded)
            failed(options.failed)
            splashing(options.splashing)
            cancelled(options.cancelled)
        }

        /**
         * Each call builds a new ImageLoadOptions from the builder's current fields. The builder
         * stays usable afterwards, and later builds can differ from earlier ones.
         */
        fun build() = ImageLoadOptions(
            blurred,
            rounded,
            circleCrop,
            rotationAngle,
            priority,
            placeholder,
            error,
            animateFade,
            animateWhenLoad,
            animateWhenClick,
            animateGifLoopCount,
            resolver,
            loadedListener,
            failedListener,
            splashingListener,
            cancelledListener
        )
    }

    /**
     * These single shared instances are the defaults for both the Builder and the constructor.
     * toString checks whether a listener was replaced by comparing it against these exact objects.
     */
    companion object {
        private val defaultResolver = object : ViewBoundsResolver {
            override fun onResolve(view: ImageView, width: Int, height: Int, type: String?): Pair<Int, Int>? = null
        }
        private val defaultLoaded = object : ImageLoadedListener {
            override fun onLoaded(view: ImageView, model: Any, image: LoadedImage) {}
        }
        private val defaultFailed = object : ImageLoadFailedListener {
            override fun onFailed(view: ImageView, model: Any, ex: Exception) {}
        }
        /**
         * These two are written in SAM-constructor form, which requires ImageSplashListener and
         * ImageCancelledListener to be functional interfaces.
         */
        private val defaultSplashing = ImageSplashListener { _, _ -> }
        private val defaultCancelled = ImageCancelledListener { _, _ -> }
    }

    // Listener entries only report whether a non-default listener is set.
    override fun toString() = buildString {
        append(ImageLoadOptions::class.java.simpleName)
        append('(')
        append("blurred=$blurred, ")
        append("rounded=$rounded, ")
        append("circleCrop=$circleCrop, ")
        append("priority=$priority, ")
        // Only the presence of a holder is printed, never its resource or drawable. For example,
        // setting placeholder(0) prints placeholder=true.
        append("placeholder=${placeholder != null}, ")
        append("error=${error != null}, ")
        append("animateFade=$animateFade, ")
        append("animateWhenLoad=$animateWhenLoad, ")
        append("animateWhenClick=$animateWhenClick, ")
        append("animateGifLoopCount=$animateGifLoopCount, ")
        // Because the anonymous defaults compare by identity, the output is true as soon as any
        // other object is set. For example, a builder given loaded { _, _, _ -> } prints
        // loaded=true, while an untouched builder prints false.
        append("resolver=${resolver != defaultResolver}, ")
        append("loaded=${loaded != defaultLoaded}, ")
        append("failed=${failed != defaultFailed}")
        append(')')
    }
}
