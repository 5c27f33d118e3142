package com.weldedex.minihompy9.ui.search

import com.weldedex.minihompy9.ui.search.SearchByFolderFragment.Folder
import io.reactivex.functions.BiFunction

// Entries of the second map replace those of the first with the same key.
internal object FolderMapMerger : BiFunction<Map<Folder, Map<Folder, List<Folder>>>,
        Map<Folder, Map<Folder, List<Folder>>>, Map<Folder, Map<Folder, List<Folder>>>> {

    /**
     * Shallow merge: a top folder present in both maps takes the other map's whole sub map, not a
     * union of children.
     */
    override fun apply(p: Map<Folder, Map<Folder, List<Folder>>>,
                       other: Map<Folder, Map<Folder, List<Folder>>>): Map<Folder, Map<Folder, List<Folder>>> =
            p + other

}
