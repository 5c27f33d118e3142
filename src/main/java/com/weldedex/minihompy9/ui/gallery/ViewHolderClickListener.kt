/*
 * Callback a view holder uses to report a click on its item.
 */
package com.weldedex.minihompy9.ui.gallery

interface ViewHolderClickListener<T> {
    fun onItemClick(item: T?)
}
