/*
 * Keeps a contact only when its hpNo is a key of the given map. The map's values are ignored.
 */
package com.weldedex.minihompy9.ui.findpeople

import com.allerio.apps.popcorn.model.addr.ContactItem

internal class ContainsHpNoPredicate(private val map: Map<String, *>) : (ContactItem) -> Boolean {
    override fun invoke(item: ContactItem): Boolean {
        return map.containsKey(item.hpNo)
    }
}
