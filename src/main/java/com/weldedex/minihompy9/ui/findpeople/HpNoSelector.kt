/*
 * Maps a contact to its hpNo, which may be null, for use as a key or selector.
 */
package com.weldedex.minihompy9.ui.findpeople

import com.allerio.apps.popcorn.model.addr.ContactItem

internal object HpNoSelector : (ContactItem) -> String? {
    override fun invoke(item: ContactItem): String? {
        return item.hpNo
    }
}
