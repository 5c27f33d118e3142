/*
 * Extension functions that load images into a nullable ImageView by turning call-site arguments
 * into ImageLoadOptions for ImageModule. Every loading variant ends in loadOrClear. There, a null
 * view is only logged, and a null model clears the view and applies the error option. Any other
 * model goes to ImageModule.load. The named variants (no-round, round, profile, GIF, scaled,
 * reply, photo) fill a Builder lambda through the lambda form of loadImage. Only options whose
 * arguments are non-null get set, so the builder defaults hold for the rest. A small helper also
 * builds a grey progress drawable.
 */
@file:JvmName("ImageViewKt")

package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.graphics.Color
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView
import com.weldedex.minihompy9.common.image.ImageModule
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions
import com.weldedex.minihompy9.common.image.options.ViewBoundsResolver
import timber.log.Timber

fun ImageView?.loadImage(model: Any?) = this.loadOrClear(model, ImageLoadOptions.Builder().build())

fun ImageView?.loadImage(model: Any?, options: ImageLoadOptions) = this.loadOrClear(model, options)

fun ImageView?.loadImage(model: Any?, options: ImageLoadOptions.Builder.() -> Unit) = this.loadOrClear(model, ImageLoadOptions.Builder().apply(options).build())

/**
 * animateWhenClick(true) is set before the caller's block runs, so the block can still turn it
 * off.
 */
fun ImageView?.loadGifImage(model: Any?, options: ImageLoadOptions.Builder.() -> Unit) = this.loadOrClear(model, ImageLoadOptions.Builder().animateWhenClick(true).apply(options).build())

private fun ImageView?.loadOrClear(model: Any?, options: ImageLoadOptions) {
    if (this == null)
        Timber.d("loadImage(): view == null")
    else if (model == null) {
        Timber.d("loadImage(): model == null")
        ImageModule.clear(this)
        // The configured error option is applied to the view, so a null model still ends in the
        // error state rather than a blank view.
        options.error?.apply(this)
    } else
        ImageModule.load(this, model, options)
}

fun ImageView?.clear() {
    if (this == null)
        Timber.d("clear(): view == null")
    else
        ImageModule.clear(this)
}

/**
 * The overloads differ only in the type of their later arguments, so passing a bare null there is
 * ambiguous and will not compile; pass a typed value instead.
 */
fun ImageView?.loadNoRound(model: Any?) = this.loadNoRoundActual(model, null, null, null, null, null, null)

fun ImageView?.loadNoRound(model: Any?, dontGifAnimate: Boolean?) = this.loadNoRoundActual(model, dontGifAnimate, null, null, null, null, null)

fun ImageView?.loadNoRound(model: Any?, result: ImageResultListener?) = this.loadNoRoundActual(model, null, null, null, null, null, result)

fun ImageView?.loadNoRound(model: Any?, @DrawableRes defaultRes: Int?) = this.loadNoRoundActual(model, null, null, defaultRes, null, null, null)

fun ImageView?.loadNoRound(model: Any?, scaleType: ImageView.ScaleType?) = this.loadNoRoundActual(model, null, scaleType, null, null, null, null)

fun ImageView?.loadNoRound(model: Any?, scaleType: ImageView.ScaleType?, result: ImageResultListener?) =
        this.loadNoRoundActual(model, null, scaleType, null, null, null, result)

fun ImageView?.loadNoRound(model: Any?, scaleType: ImageView.ScaleType?, @DimenRes widthRes: Int?, @DimenRes heightRes: Int?) =
        this.loadNoRoundActual(model, null, scaleType, null, widthRes, heightRes, null)

fun ImageView?.loadNoRound(model: Any?, scaleType: ImageView.ScaleType?, @DrawableRes defaultRes: Int?) =
        this.loadNoRoundActual(model, null, scaleType, defaultRes, null, null, null)

/**
 * The Boolean passed from loadNoRound as dontGifAnimate lands in animateWhenLoad, which
 * loadRoundActual inverts. It always passes animateFade as true.
 */
private fun ImageView?.loadNoRoundActual(model: Any?, animateWhenLoad: Boolean?,
                                 scaleType: ImageView.ScaleType?, @DrawableRes defaultRes: Int?,
                                 @DimenRes widthRes: Int?, @DimenRes heightRes: Int?, listener: ImageResultListener?) =
        this.loadRoundActual(model, null, animateWhenLoad, scaleType, defaultRes, widthRes, heightRes, listener, true)

fun ImageView?.loadRound(model: Any?, radius: Int?, scaleType: ImageView.ScaleType?, @DrawableRes defaultRes: Int?,
                         @DimenRes widthRes: Int?, @DimenRes heightRes: Int?) =
        this.loadRoundActual(model, radius, null, scaleType, defaultRes, widthRes, heightRes, null, true)

private fun ImageView?.loadRoundActual(model: Any?, radius: Int?, animateWhenLoad: Boolean?,
                               scaleType: ImageView.ScaleType?, @DrawableRes defaultRes: Int?,
                               @DimenRes widthRes: Int?, @DimenRes heightRes: Int?, listener: ImageResultListener?,
                               animateFade: Boolean?) =
        this.loadImage(model) {
            radius?.also {
                rounded(it)
            }
            animateWhenLoad?.also {
                // Inverted here: a true flag gives animateWhenLoad(false), which matches the
                // dontGifAnimate meaning of the overload.
                animateWhenLoad(!it)
            }
            scaleType?.also {
                // Set directly on the view while the builder lambda runs. That happens before
                // loadOrClear, so it applies even when the model is null.
                this@loadRoundActual?.scaleType = scaleType
            }
            defaultRes?.also {
                // One resource serves as both placeholder and error image.
                placeholder(it)
                error(it)
            }
            // A zero resource id counts as not given. Both dimensions must be present, and then
            // the resolver ignores the image's own size and returns the two dimension values in
            // pixels.
            if (widthRes != 0 && widthRes != null && heightRes != 0 && heightRes != null) {
                viewBoundsResolver { view, _, _, _ ->
                    view.context.resources.getDimensionPixelSize(widthRes) to view.context.resources.getDimensionPixelSize(heightRes)
                }
            }
            if (listener != null) {
                // The same listener receives both the success and the failure callbacks.
                loaded(listener)
                failed(listener)
            }
            if (animateFade != null)
                animateFade(animateFade)
        }

// 전국의 모든 프로필 이미지는 이곳을 통해서만 로딩하자.
// 기본 로직은 CircleCrop
fun ImageView?.loadProfileImage(model: Any?) = this.loadProfileImageActual(model, null, null, true)
/**
 * defaultRes is reused as the error image, like the placeholder.
 */
fun ImageView?.loadProfileImage(model: Any?, @DrawableRes defaultRes: Int?) = this.loadProfileImageActual(model, defaultRes, defaultRes, true)
fun ImageView?.loadProfileImage(model: Any?, @DrawableRes defaultRes: Int?, animateWhenLoad: Boolean) = this.loadProfileImageActual(model, defaultRes, defaultRes, animateWhenLoad)
fun ImageView?.loadProfileImage(model: Any?, @DrawableRes placeholder: Int?, @DrawableRes error: Int?) = this.loadProfileImageActual(model, placeholder, error, true)

private fun ImageView?.loadProfileImageActual(model: Any?, @DrawableRes placeholder: Int?, @DrawableRes error: Int?, animateWhenLoad: Boolean) =
        this.loadImage(model) {
            // Every profile load forces CENTER_CROP on the view and turns on circle cropping and
            // fade, whatever the overload.
            this@loadProfileImageActual?.scaleType = ImageView.ScaleType.CENTER_CROP
            placeholder?.also { placeholder(it) }
            error?.also { error(it) }
            circleCrop(true)
            animateFade(true)
            animateWhenLoad(animateWhenLoad)
        }

fun ImageView?.loadGifImage(model: Any?) = this.loadGifImageActual(model, null)
fun ImageView?.loadGifImage(model: Any?, loopCount: Int?) = this.loadGifImageActual(model, loopCount)

// ImageLoadOptions 를 주지 않는다면 이곳에서 준비한 기본값이 등록될것이다.
private fun ImageView?.loadGifImageActual(model: Any?, loopCount: Int?) =
        this.loadImage(model) {
            // With a null loopCount nothing is set here, so the builder's defaults decide looping
            // and tap behaviour.
            loopCount?.also {
                animateGifLoopCount(it)
                animateWhenClick(true)
            }
        }

/**
 * Same as loadScaledView, but it skips the full-width resolver, so the view keeps its own bounds.
 */
fun ImageView?.loadScaledFixedView(model: Any?, result: ImageResultListener?) = this.loadScaledViewActual(model, true, result, false)
fun ImageView?.loadScaledView(model: Any?) = this.loadScaledViewActual(model, true, null, true)
fun ImageView?.loadScaledView(model: Any?, result: ImageResultListener?) = this.loadScaledViewActual(model, true, result, true)
fun ImageView?.loadScaledView(model: Any?, animate: Boolean, result: ImageResultListener?) = this.loadScaledViewActual(model, animate, result, true)

private fun ImageView?.loadScaledViewActual(model: Any?, animate: Boolean, listener: ImageResultListener?, fullWidth: Boolean) =
        this.loadImage(model) {
            // One flag drives both load-time and click-time animation.
            animateWhenLoad(animate)
            animateWhenClick(animate)
            if (fullWidth)
                // The size only changes for MATCH_PARENT-width views; for other widths the
                // resolver returns 0 to 0 and leaves the layout params alone.
                viewBoundsResolver(FullWidthBoundsResolver)
            listener?.also {
                loaded(it)
                failed(it)
            }
        }

fun ImageView?.loadReplyImage(model: Any?, resolver: ViewBoundsResolver?) = this.loadReplyImageActual(model, resolver, null)
/**
 * Differs from loadReplyImage only by passing -1 as the GIF loop count instead of leaving it
 * unset.
 */
fun ImageView?.loadReplyGifImage(model: Any?, resolver: ViewBoundsResolver?) = this.loadReplyImageActual(model, resolver, -1)

private fun ImageView?.loadReplyImageActual(model: Any?, resolver: ViewBoundsResolver?, loopCount: Int?) =
        this.loadImage(model) {
            animateFade(true)
            loopCount?.also { animateGifLoopCount(it) }
            resolver?.also { viewBoundsResolver(it) }
        }

fun ImageView?.loadPhotoImage(model: Any?, width: Int?, height: Int?) =
        this.loadImage(model) {
            // The size is forced only when both values are given; otherwise the bounds are left to
            // the defaults.
            if (width != null && height != null)
                viewBoundsResolver { _, _, _, _ -> width to height }
        }

fun View.progressHolder(dp: Float) = context.progressHolder(dp)
/**
 * The dp argument goes to centerRadius as it is, with no conversion here; the stroke width is
 * fixed at 6 and the colour is grey.
 */
fun Context.progressHolder(dp: Float) = ProgressHolderDrawable(this).apply {
    strokeWidth = 6f
    centerRadius = dp
    setColorSchemeColors(Color.GRAY)
}
