/*
 * Two helpers for merging recommendations with contacts: a phone-number predicate and an onEach
 * step that sets the sync flag.
 */
package com.weldedex.minihompy9.ui.main.page.relation

import com.allerio.apps.popcorn.model.addr.ContactItem
import com.weldedex.minihompy.ilchon.data.RecomData

/**
 * Used with filterNot: true for a contact whose number is already a recommendation, so only
 * contacts not in the recommendation map are added.
 */
internal class RecommendNotIn(private val map: Map<String?, RecomData.Recommendlist>) : (ContactItem) -> Boolean {
    /**
     * The map's keys are nullable, so a contact with a null hpNo also counts as present when the
     * map holds a null key.
     */
    override fun invoke(item: ContactItem): Boolean = map.containsKey(item.hpNo)
}

/**
 * Marks a server recommendation as synced ("1") when it carries an identity, else "0".
 */
internal val recommendOnEach: (RecomData.Recommendlist) -> Unit = {
    it.syncYesNo = if (it.identity.isNullOrBlank()) "0" else "1"
}
