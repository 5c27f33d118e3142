/*
 * Reacts to a Consumer<Unit> event from the profile dialog by following or unfollowing the owner's
 * home. For a user logged in with a migrated account whose home is already linked, a confirmation
 * is shown that can also be closed by tapping outside it. Confirming closes that prompt first and
 * then unfollows the owner. An unlinked home is followed right away with no prompt. Any other
 * login state gets the login request, and the profile dialog is dismissed.
 */
package com.weldedex.minihompy.profile

import android.view.View
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import io.reactivex.functions.Consumer

class FollowBreakDialogHandler(private val dialog: HomeProfileDialog) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        showFollowBreak(unit)
    }

    fun showFollowBreak(unit: Unit) {
        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount) {
            // isLinkHome decides the path: true leads to a confirmed unfollow, and false leads to
            // a direct follow.
            if (dialog.homeData.isLinkHome) {
                val builder = CustomDialogBuilder(dialog.context)
                builder.setCustomMessage(builder.context.getString(R.string.profile_followig_break))
                builder.setCancelableAndOutTouch(true)
                builder.setCustomPositiveButton(R.string.confirm, FollowBreakOkListener(builder, this))
                builder.setCustomNegativeButton(R.string.str_common_cancel, FollowBreakCancelListener(builder))
                builder.show()
            } else {
                dialog.followHome(dialog.owner)
            }
        } else {
            dialog.showLoginRequestDialog()
            dialog.dismiss()
        }
    }

    private class FollowBreakOkListener(
        private val builder: CustomDialogBuilder,
        private val handler: FollowBreakDialogHandler
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            builder.dismiss()
            handler.dialog.unfollowHome(handler.dialog.owner)
        }
    }

    private class FollowBreakCancelListener(
        private val builder: CustomDialogBuilder
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            builder.dismiss()
        }
    }
}
