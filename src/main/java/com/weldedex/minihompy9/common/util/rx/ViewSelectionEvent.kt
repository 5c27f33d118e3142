/*
 * Value holding a BaseEditText and its selection start and end offsets.
 */
package com.weldedex.minihompy9.common.util.rx

import com.weldedex.minihompy9.common.base.BaseEditText

data class ViewSelectionEvent internal constructor(
    val view: BaseEditText,
    val selStart: Int,
    val selEnd: Int
)
