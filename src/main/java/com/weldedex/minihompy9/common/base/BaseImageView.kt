/*
 * Hides the drawable while the window lacks focus and shows it again when focus returns, but only
 * if this view did the hiding; setVisible gets false for its restart flag.
 */
package com.weldedex.minihompy9.common.base

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

@Suppress("MemberVisibilityCanBePrivate", "unused")
open class BaseImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatImageView(context, attrs, defStyle)
{
    // Set when the drawable was hidden because the window lost focus, so it can be shown again on regain.
    private var hiddenByFocusLoss = false

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        drawable?.let {
            when {
                !hasWindowFocus && it.isVisible -> {
                    hiddenByFocusLoss = true
                    it.setVisible(false, false)
                }
                // A drawable that was already hidden before focus was lost left the flag false, so
                // it stays hidden here.
                hasWindowFocus && hiddenByFocusLoss -> {
                    hiddenByFocusLoss = false
                    it.setVisible(true, false)
                }
                else -> Unit
            }
        }
    }
}
