/*
 * Builds styled text in two ways: a Spannable.Factory whose text comes from a builder lambda, and
 * image helpers that let a lambda append text and then cover exactly that appended range with an
 * ImageSpan. The image overloads differ only in how the ImageSpan is built: from a bitmap, a
 * drawable, a drawable with a source string, or a resource id, each with or without vertical
 * alignment. Each returns the same builder, so calls chain.
 */
package com.weldedex.minihompy9.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

/**
 * The source given to newSpannable is passed to builderAction, not copied in; the result holds
 * only what the lambda appends, so a lambda that ignores source yields empty text.
 */
fun buildSpannableFactory(builderAction: SpannableStringBuilder.(CharSequence?) -> Unit): Spannable.Factory {
  return object : Spannable.Factory() {
    override fun newSpannable(source: CharSequence?): Spannable {
      val builder = SpannableStringBuilder()
      builder.builderAction(source)
      // Returns a SpannableString copy of the built text and its spans; the local builder is then
      // dropped.
      return SpannableString(builder)
    }
  }
}

inline fun SpannableStringBuilder.image(context: Context, b: Bitmap, builderAction: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
  val span = ImageSpan(context, b)
  // Length before the lambda marks where its text begins; with 5 chars present and "xx" appended,
  // the span covers 5 to 7.
  val start = this.length
  builderAction(this)
  // INCLUSIVE_EXCLUSIVE lets text later inserted at the start join the span, while text appended
  // after it stays outside; an empty append leaves a span covering no characters.
  this.setSpan(span, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
  return this
}

inline fun SpannableStringBuilder.image(context: Context, b: Bitmap, verticalAlignment: Int, builderAction: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
  val span = ImageSpan(context, b, verticalAlignment)
  val start = this.length
  builderAction(this)
  this.setSpan(span, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
  return this
}

inline fun SpannableStringBuilder.image(d: Drawable, builderAction: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
  val span = ImageSpan(d)
  val start = this.length
  builderAction(this)
  this.setSpan(span, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
  return this
}

inline fun SpannableStringBuilder.image(d: Drawable, verticalAlignment: Int, builderAction: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
  val span = ImageSpan(d, verticalAlignment)
  val start = this.length
  builderAction(this)
  this.setSpan(span, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
  return this
}

inline fun SpannableStringBuilder.image(d: Drawable, source: String, builderAction: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
  val span = ImageSpan(d, source)
  val start = this.length
  builderAction(this)
  this.setSpan(span, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
  return this
}

inline fun SpannableStringBuilder.image(d: Drawable, source: String, verticalAlignment: Int, builderAction: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
  val span = ImageSpan(d, source, verticalAlignment)
  val start = this.length
  builderAction(this)
  this.setSpan(span, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
  return this
}

inline fun SpannableStringBuilder.image(context: Context, @DrawableRes resourceId: Int, builderAction: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
  val span = ImageSpan(context, resourceId)
  val start = this.length
  builderAction(this)
  this.setSpan(span, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
  return this
}

/**
 * Same pattern, using a drawable resource id and an explicit vertical alignment.
 */
inline fun SpannableStringBuilder.image(context: Context, @DrawableRes resourceId: Int, verticalAlignment: Int, builderAction: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
  val span = ImageSpan(context, resourceId, verticalAlignment)
  val start = this.length
  builderAction(this)
  this.setSpan(span, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
  return this
}
