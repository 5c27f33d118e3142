/*
 * Withdraws an ilchon request on click, identified by friendId alone with no request id. On
 * success it shows a plain toast, sets friendStatus on the fragment and posts a ProfileEvent; a
 * failure is only logged. Unlike acceptance, it leaves the cover view's ilchon state unchanged.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.view.View

import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.common.BusProvider
import com.weldedex.minihompy.profile.event.ProfileEvent
import com.weldedex.minihompy9.legacy.LegacyApi

class CancelIlchonClickListener(
    private val builder: CustomDialogBuilder,
    private val fragment: MyHomeFragmentKT,
    private val sourceId: String,
    private val friendId: String,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.run {
            timber.v("modifyIlchonRequest()")
            LegacyApi.ilchonRequestCancels(builder.context, friendId).bind()
                .subscribe(
                    {
                        timber.d("modifyIlchonRequest(): onSuccess")
                        ToastManager.showToast(
                            builder.context,
                            R.string.str_cancel_ilchon
                        )
                        homeViewData?.friendStatus = "N"
                        // The third argument is 0 here and in deny, but 1 in accept.
                        BusProvider.getInstance().post(ProfileEvent(friendId, 0, 0, "N"))
                    },
                    { timber.w("modifyIlchonRequest(): onFailed, $it") },
                )
        }
    }
    
}
