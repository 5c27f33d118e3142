/*
 * Click handler that reads the expand button's selected state, kept up to date by OffsetConsumer,
 * to pick the direction.
 */
package com.weldedex.minihompy9.ui.main.page.relation

import android.support.design.widget.AppBarLayout
import android.view.View
import com.pelridor.minihompy.R
import io.reactivex.functions.Consumer

/**
 * Toggles the group layout: collapses it while it is expanded (expand button selected by
 * [OffsetConsumer]) and expands it otherwise, animated.
 */
internal class ExpandClickConsumer(
        private val layout: AppBarLayout,
        private val fragment: RelationFragment
) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        // Once the fragment's view is gone, the click does nothing.
        val view = fragment.view ?: return
        // A missing button counts as collapsed, so the tap expands.
        val expanded = view.findViewById<View>(R.id.relation_group_expand_btn)?.isSelected ?: false
        layout.setExpanded(!expanded, true)
    }
}
