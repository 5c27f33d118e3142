/*
 * Passes the confirm dialog's button choice and the first picked path to the fragment's upload.
 */
package com.allerio.apps.popcorn.ui.setting

import com.weldedex.minihompy.profile.ProfileConfirmDialog

internal class ProfileConfirmClickListener(private val list: ArrayList<String>,
                                           private val fragment: NewProfileModifyFragment) : ProfileConfirmDialog.OnCommonDialogClickListener {
    override fun onCommonButtonClicked(which: Int) {
        // Set before the upload starts, because putProfileImage later reads postAuth.
        fragment.postAuth = which
        fragment.uploadImage(list[0])
    }
}
