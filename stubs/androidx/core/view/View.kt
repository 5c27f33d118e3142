// Stand-in for androidx.core:core-ktx 0.3 (android-ktx on the support library): View.isVisible and
// View.doOnNextLayout.
package androidx.core.view

import android.view.View

/** True when this view's visibility is [View.VISIBLE]; setting false makes it [View.GONE]. */
inline var View.isVisible: Boolean
  get() = visibility == View.VISIBLE
  set(value) {
    visibility = if (value) View.VISIBLE else View.GONE
  }

/** Performs [action] when this view is next laid out. */
inline fun View.doOnNextLayout(crossinline action: (view: View) -> Unit) {
  addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
      view.removeOnLayoutChangeListener(this)
      action(view)
    }
  })
}
