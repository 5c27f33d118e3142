/*
 * Sends a positive response to a pending ilchon request when the dialog button is clicked. On
 * success it shows a card toast, sets the fragment's friendStatus, posts a ProfileEvent on the
 * shared bus and switches the cover view to MADE. Inside fragment.run, timber, bind, homeViewData
 * and requireView all resolve against the fragment.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.view.View

import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.common.BusProvider
import com.weldedex.minihompy.profile.event.ProfileEvent
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.common.HomeCoverView
import com.weldedex.minihompy9.ui.common.vm.HomeCoverData

class AcceptIlchonClickListener(
    private val builder: CustomDialogBuilder,
    private val fragment: MyHomeFragmentKT,
    private val sourceId: String,
    private val requestId: String,
    private val friendId: String,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.run {
            timber.v("responseIlchonRequest(): confirm")
            // Passing true accepts the request, while the deny listener calls this same API with
            // false; a failure is only logged and changes no state.
            LegacyApi.ilchonRequestResponses(builder.context, requestId, friendId, true).bind()
                .subscribe(
                    {
                        timber.d("responseIlchonRequest(): onSuccess")
                        ToastManager.showCardToast(
                            builder.context,
                            R.string.str_news_ilchon_accepted
                        )
                        homeViewData?.friendStatus = "N"
                        BusProvider.getInstance().post(ProfileEvent(friendId, 0, 1, "N"))
                        // requireView throws IllegalStateException if the fragment's view is gone
                        // by the time the response arrives.
                        requireView().findViewById<HomeCoverView>(R.id.my_home_home_cover)
                            .setIlchonState(HomeCoverData.IlchonState.MADE)
                    },
                    { timber.w("responseIlchonRequest(): onFailed, $it") }
                )
        }
    }
    
}
