/*
 * Rejects a pending ilchon request on click by calling the same response API as acceptance, but
 * with false. On success it shows a card toast, sets the fragment's friendStatus and posts a
 * ProfileEvent on the shared bus; errors are only logged. Unlike acceptance, it does not update
 * the cover view.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.view.View

import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.common.BusProvider
import com.weldedex.minihompy.profile.event.ProfileEvent
import com.weldedex.minihompy9.legacy.LegacyApi

class DenyIlchonClickListener(
    private val builder: CustomDialogBuilder,
    private val fragment: MyHomeFragmentKT,
    private val sourceId: String,
    private val requestId: String,
    private val friendId: String,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.run {
            timber.v("responseIlchonRequest(): deny")
            LegacyApi.ilchonRequestResponses(builder.context, requestId, friendId, false).bind()
                .subscribe(
                    {
                        timber.d("responseIlchonRequest(): onSuccess")
                        ToastManager.showCardToast(
                            builder.context,
                            R.string.str_reject_ilchon
                        )
                        homeViewData?.friendStatus = "N"
                        // Posts the same event as cancellation; acceptance differs only in the
                        // third argument.
                        BusProvider.getInstance().post(ProfileEvent(friendId, 0, 0, "N"))
                    },
                    { timber.w("responseIlchonRequest(): onFailed, $it") })
        }
    }
    
}
