/*
 * Keeps the expand button's selected state in line with the app bar offset.
 */
package com.weldedex.minihompy9.ui.main.page.relation

import android.support.design.widget.AppBarLayout
import android.view.View
import com.pelridor.minihompy.R
import io.reactivex.functions.Consumer

/**
 * Follows the group layout's offset: the expand button is selected while the group list is fully
 * expanded (offset 0) and unselected once it is scrolled up, so [ExpandClickConsumer] knows which
 * way to toggle.
 */
internal class OffsetConsumer(
        private val layout: AppBarLayout,
        private val fragment: RelationFragment
) : Consumer<Int> {
    override fun accept(offset: Int) {
        // Nothing is updated once the fragment's view is gone.
        val view = fragment.view ?: return
        // A layout with no scroll range never marks the button selected, even at offset 0, so a
        // tap on it then asks to expand.
        view.findViewById<View>(R.id.relation_group_expand_btn)?.isSelected = offset == 0 && layout.totalScrollRange > 0
    }
}
