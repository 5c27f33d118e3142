/*
 * Click handler for a dialog's confirm button that hands the option set, the fetched group list
 * and the per-group checked flags to the fragment, then closes the dialog.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.view.View
import com.allerio.apps.popcorn.ui.timeline.TimelineFilterSetting
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.weldedex.minihompy9.remote.weldedex.vo.GetGroupListResult

internal class GroupConfirmListener(
    private val dialog: CustomDialogBuilder,
    private val fragment: TimelineFragment,
    private val names: Array<String>,
    private val checked: BooleanArray,
    private val set: TimelineFilterSetting.FilterOptionSet,
    private val result: GetGroupListResult)
    : View.OnClickListener {
    override fun onClick(view: View?) {
        // The array kept since construction is passed, so its contents at click time are what the
        // fragment receives.
        fragment.onGroupSelect(set, result.groupList, checked)
        dialog.dismiss()
    }
}
