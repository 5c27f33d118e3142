/*
 * Completes once the ImageView has usable dimensions: at once when its layout params or measured
 * size, minus padding, are positive (a wrap-content side falls back to the screen's longer edge),
 * otherwise at the next pre-draw pass without rechecking size. The pre-draw listener is also the
 * Disposable given to the observer, and a shared flag lets only the first of pre-draw or dispose
 * remove it.
 */
package com.weldedex.minihompy9.common.image.internal

import android.content.Context
import android.graphics.Point
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnPreDrawListener
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.request.target.Target
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.atomic.AtomicBoolean

internal class CompletableViewSizeReady(private val view: ImageView) : Completable() {

  override fun subscribeActual(s: CompletableObserver) {
    when {
      // Nothing to tear down, so the observer gets an already-disposed handle.
      isSizeReady(view) -> {s.onSubscribe(Disposables.disposed()); s.onComplete()}
      else              -> {
        val vto = view.viewTreeObserver
        when {
          !vto.isAlive -> {s.onSubscribe(Disposables.disposed()); s.onError(IllegalStateException("ViewTreeObserver is not alive"))}
          else         -> {
            val listener = SizeReadyListener(vto, view, s)
            // Subscribing first lets the observer dispose the listener before any pre-draw
            // arrives.
            s.onSubscribe(listener)
            try {vto.addOnPreDrawListener(listener)} catch (e: Exception) {s.onError(e)}
          }
        }
      }
    }
  }

  private fun isSizeReady(view: ImageView): Boolean {
    val width = getDimension(view, view.width, view.layoutParams?.width ?: 0, view.paddingLeft + view.paddingRight)
    val height = getDimension(view, view.height, view.layoutParams?.height ?: 0, view.paddingTop + view.paddingBottom)
    return isValidDimension(width) && isValidDimension(height)
  }

  private fun getDimension(view: ImageView, current: Int, rawDimension: Int, padding: Int): Int = when {
    // Example: layout width 300 with padding 20+20 gives 260, usable without waiting for
    // measurement.
    rawDimension - padding > 0 -> rawDimension - padding
    // A pending layout makes the measured size stale, so report 0 and wait for pre-draw.
    view.isLayoutRequested     -> 0
    current - padding > 0      -> current - padding
    // The screen's longer side is computed once and cached for all instances; without a
    // WindowManager it is 0, and that 0 is cached too.
    rawDimension == WRAP_CONTENT -> cachedScreenSize ?: {
      val wm = (view.context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.run {
        Point().apply {
          defaultDisplay?.getSize(this)
        }
      } ?: Point()
      Math.max(wm.x, wm.y).also {cachedScreenSize = it}
    }()
    else                       -> 0
  }

  private fun isValidDimension(dimension: Int): Boolean = dimension > 0 || dimension == Target.SIZE_ORIGINAL

  private class SizeReadyListener(private val viewTreeObserver: ViewTreeObserver,
                                  private val view: ImageView,
                                  private val observer: CompletableObserver) : OnPreDrawListener, Disposable {
    private val disposed: AtomicBoolean = AtomicBoolean(false)

    override fun onPreDraw(): Boolean {
      // The flag lets only one of pre-draw or dispose remove the listener; returning true lets
      // drawing continue.
      if (disposed.compareAndSet(false, true)) {
        removeListener()
        observer.onComplete()
      }
      return true
    }

    override fun isDisposed(): Boolean {
      return disposed.get()
    }

    override fun dispose() {
      if (disposed.compareAndSet(false, true)) {
        removeListener()
      }
    }

    private fun removeListener() {
      // A dead captured observer is swapped for the view's current one; removal failures are
      // ignored.
      try {(if (viewTreeObserver.isAlive) viewTreeObserver else view.viewTreeObserver).removeOnPreDrawListener(this)} catch (ignored: Exception) {
      }
    }
  }

  companion object {

    private var cachedScreenSize: Int? = null
  }
}
