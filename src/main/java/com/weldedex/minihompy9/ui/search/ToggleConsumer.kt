/*
 * Each emission flips a text view's selected state, swaps its label to match, and tells the
 * activity to toggle its body using the new state.
 */
package com.weldedex.minihompy9.ui.search

import android.support.v7.widget.AppCompatTextView
import com.pelridor.minihompy.R
import io.reactivex.functions.Consumer

class ToggleConsumer(
  private val view: AppCompatTextView,
  private val activity: SearchFolderDateActivity
): Consumer<Unit> {

    override fun accept(unit: Unit) { toggleSelection(unit) }

    private fun toggleSelection(unit: Unit) {
        view.isSelected = !view.isSelected
        // Both this label and the toggleBody call read isSelected after the flip.
        view.setText(if (view.isSelected) R.string.my_home_search_folder else R.string.title_timemachine)
        activity.toggleBody(view.isSelected)
    }
}
