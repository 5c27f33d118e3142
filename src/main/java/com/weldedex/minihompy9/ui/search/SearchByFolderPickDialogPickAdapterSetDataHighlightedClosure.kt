/*
 * Rebuilds a caller's mutable pick-item list from the param's (id, name) pairs and reports where
 * the highlighted entry landed.
 */
package com.weldedex.minihompy9.ui.search

class SearchByFolderPickDialogPickAdapterSetDataHighlightedClosure internal constructor(private val param: SearchByFolderPickDialog.Param):
  (MutableList<SearchByFolderPickDialog.PickAdapter.Item>) -> Int {

    override fun invoke(list: MutableList<SearchByFolderPickDialog.PickAdapter.Item>) = indexOfHighlighted(list)

    // Refills the list from the param and returns the index of the highlighted item, or -1.
    private fun indexOfHighlighted(list: MutableList<SearchByFolderPickDialog.PickAdapter.Item>): Int {
        // Clearing first leaves the list holding only the param entries, each with a fresh nextId.
        list.clear()

        list.addAll( param.list.map { (id, name) ->
            SearchByFolderPickDialog.PickAdapter.Item(
                SearchByFolderPickDialog.PickAdapter.nextId(),
                id, name, id == param.highlight
            )
        } )

        // Any item whose id equals param.highlight is flagged; for ids a, b, c with highlight b
        // this returns 1.
        return list.indexOfFirst { item -> item.highlight }
    }
}
