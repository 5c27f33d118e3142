/*
 * Function object converting each keyword event item to the older timeline event model through its
 * toLegacy call.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import com.allerio.apps.popcorn.model.timeline.TimeLineEventItem
import com.weldedex.minihompy9.remote.allerio.vo.KeywordEventItem

internal object ToLegacyMapper : (KeywordEventItem) -> TimeLineEventItem {
    override fun invoke(it: KeywordEventItem) = it.toLegacy()
}
