/*
 * Click handler for a filter dialog button that resets the fragment's timeline filter and then
 * closes the dialog.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.view.View
import com.allerio.apps.popcorn.ui.timeline.TimelineFilterSetting
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.weldedex.minihompy9.remote.weldedex.vo.GetGroupListResult

internal class FilterClearListener(
    private val dialog: CustomDialogBuilder,
    private val fragment: TimelineFragment,
    private val names: Array<String>,
    private val checked: BooleanArray,
    private val set: TimelineFilterSetting.FilterOptionSet,
    private val result: GetGroupListResult)
    : View.OnClickListener {
    override fun onClick(view: View?) {
        // Reset is called before dismissing, whatever options are checked in the dialog.
        fragment.resetFilter()
        dialog.dismiss()
    }
}
