/*
 * Passes the clicked button code from a confirm dialog to the profile dialog's upload, together
 * with the stored image path.
 */
package com.weldedex.minihompy.profile

class CommonDialogClickListener(private val path: String, private val dialog: HomeProfileDialog) :
    ProfileConfirmDialog.OnCommonDialogClickListener {

    override fun onCommonButtonClicked(who: Int) {
        dialog.uploadProfileImage(path, who)
    }
}
