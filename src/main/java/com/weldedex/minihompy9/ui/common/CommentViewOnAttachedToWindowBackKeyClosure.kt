package com.weldedex.minihompy9.ui.common

import android.view.KeyEvent

// Matches key events coming from the back key.
internal object CommentViewOnAttachedToWindowBackKeyClosure : (KeyEvent) -> Boolean {
  /**
   * Only the key code is checked, so both down and up events of the back key match.
   */
  override fun invoke(it: KeyEvent): Boolean = it.keyCode == KeyEvent.KEYCODE_BACK
}
