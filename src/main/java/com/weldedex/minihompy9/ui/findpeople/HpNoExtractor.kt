/*
 * Stateless function mapping a contact to its hpNo, which may be null.
 */
package com.weldedex.minihompy9.ui.findpeople

import com.allerio.apps.popcorn.model.addr.ContactItem

object HpNoExtractor : ((ContactItem) -> String?) {
    override operator fun invoke(it: ContactItem): String? = it.hpNo
}
