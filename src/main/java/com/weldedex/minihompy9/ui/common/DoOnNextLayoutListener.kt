/*
 * One-shot layout listener that hands the view's measured width to the player, with 0 as the
 * second size argument.
 */
package com.weldedex.minihompy9.ui.common

import android.view.View

import com.allerio.apps.popcorn.widget.player.ChocoActiconPlayer

class DoOnNextLayoutListener(
    private val player: ChocoActiconPlayer
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removing itself before the call means only the first layout change reaches setSize;
        // later layouts are ignored.
        v.removeOnLayoutChangeListener(this)
        player.setSize(v.measuredWidth, 0)
    }
}
