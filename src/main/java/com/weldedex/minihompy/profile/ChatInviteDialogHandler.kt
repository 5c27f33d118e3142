/*
 * Reacts to a Consumer<Unit> event from the profile dialog by asking the user to confirm a chat
 * with the dialog's owner. The prompt is shown only when logged in with a migrated account.
 * Confirming opens the chat through the dialog and then closes the prompt, while cancelling only
 * closes it. Any other login state gets the login request instead, and the profile dialog is
 * dismissed.
 */
package com.weldedex.minihompy.profile

import android.view.View
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import io.reactivex.functions.Consumer

class ChatInviteDialogHandler(private val dialog: HomeProfileDialog) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        showChatInvite(unit)
    }

    fun showChatInvite(unit: Unit) {
        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount) {
            val builder = CustomDialogBuilder(dialog.context)
            builder.setCustomMessage(builder.context.getString(R.string.str_chat_invite, dialog.owner.nickname))
            // The OK listener keeps this handler so that, when clicked, it can reach the profile
            // dialog and its owner.
            builder.setCustomPositiveButton(R.string.common_ok, ChatInviteOkListener(builder, this))
            builder.setCustomNegativeButton(R.string.str_live_cancel, ChatInviteCancelListener(builder))
            builder.show()
        } else {
            dialog.showLoginRequestDialog()
            dialog.dismiss()
        }
    }

    private class ChatInviteOkListener(
        private val builder: CustomDialogBuilder,
        private val handler: ChatInviteDialogHandler
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            handler.dialog.gotoChat(handler.dialog.owner)
            builder.dismiss()
        }
    }

    private class ChatInviteCancelListener(
        private val builder: CustomDialogBuilder
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            builder.dismiss()
        }
    }
}
