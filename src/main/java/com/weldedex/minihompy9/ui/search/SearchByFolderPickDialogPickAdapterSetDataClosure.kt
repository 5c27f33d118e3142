/*
 * Maps any list of pick items to the constructor offset as a Long, clamped to zero or more, and
 * ignores the list's contents.
 */
package com.weldedex.minihompy9.ui.search

class SearchByFolderPickDialogPickAdapterSetDataClosure internal constructor(private val offset: Int):
  (List<SearchByFolderPickDialog.PickAdapter.Item>) -> Long {

    /**
     * For example, an offset of -3 gives 0 and an offset of 5 gives 5.
     */
    override fun invoke(list: List<SearchByFolderPickDialog.PickAdapter.Item>): Long = toMinimumOffset(list)

    // Never negative, whatever the list holds.
    private fun toMinimumOffset(list: List<SearchByFolderPickDialog.PickAdapter.Item>) =
        offset.toLong().coerceAtLeast(0)
}
