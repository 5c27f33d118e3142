/*
 * Predicate over contacts that passes only those whose hpNo is a key of the given map; map values
 * are ignored.
 */
package com.weldedex.minihompy9.ui.findpeople

import com.allerio.apps.popcorn.model.addr.ContactItem

class ContainsHpNoFilter(private val map: Map<String, *>) : ((ContactItem) -> Boolean) {
    override operator fun invoke(it: ContactItem): Boolean = map.containsKey(it.hpNo)
}
