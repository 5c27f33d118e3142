/*
 * Reacts to a click on a relation row's add button. Each emitted Unit runs a chain of checks on
 * the bound row, and only when every check passes does it call RelationBodyItem.addIlchon to start
 * the friend request. The two membership-flag cases show toasts, while missing ids are only logged
 * under the given tag.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page.common

import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class AddClickHandler(
    private val view: BaseImageView,
    private val tag: String,
    private val item: RelationBodyItem,
    private val data: Any?,
    private val userTid: String?
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        onAddClicked(t)
    }

    private fun onAddClicked(unit: Unit) {
        // The cast throws if data is not a Body, null included; after it, data is smart-cast for
        // the branches.
        data as RelationAdapter.Item.Body
        when {
            data.isWeldedexOnly -> {
                ToastManager.showCardToast(view.context, R.string.str_chat_room_create_facechat_fail_all_one)
            }
            data.isAllerioOnly -> {
                ToastManager.showCardToast(view.context, R.string.str_allerio_member_not_integrated)
            }
            userTid.isNullOrBlank() -> {
                Timber.w("onClick(): ${tag}, userTid==null")
            }
            data.homeId.isNullOrBlank() -> {
                Timber.w("onClick(): ${tag}, data.homeId==null")
            }
            data.nickname.isNullOrBlank() -> {
                Timber.w("onClick(): ${tag}, data.nickname==null")
            }
            else -> {
                // Each !! holds because earlier branches already catch null or blank values.
                item.addIlchon(userTid!!, data.homeId!!, data.nickname!!)
            }
        }
    }
}
