/*
 * Shows or hides a constraint Group from a pair of flags. Only the second flag is read, and false
 * maps to GONE rather than INVISIBLE.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.support.constraint.Group
import android.view.View
import io.reactivex.functions.Consumer

internal class ReplyVisibilityConsumer(private val group: Group) : Consumer<Pair<Boolean, Boolean>> {
  @Throws(Exception::class)
  override fun accept(pair: Pair<Boolean, Boolean>) {
    applyVisibility(pair)
  }

  fun applyVisibility(pair: Pair<Boolean, Boolean>) {
    group.setVisibility(if (pair.second) View.VISIBLE else View.GONE)
  }
}
