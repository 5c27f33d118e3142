// Stand-in for androidx.core:core-ktx 0.3 (android-ktx on the support library): ViewGroup.children.
package androidx.core.view

import android.view.View
import android.view.ViewGroup

/** The child views of this view group, in order. */
val ViewGroup.children: Sequence<View>
  get() = object : Sequence<View> {
    override fun iterator() = object : MutableIterator<View> {
      private var index = 0
      override fun hasNext() = index < childCount
      override fun next() = getChildAt(index++) ?: throw IndexOutOfBoundsException()
      override fun remove() = removeViewAt(--index)
    }
  }
