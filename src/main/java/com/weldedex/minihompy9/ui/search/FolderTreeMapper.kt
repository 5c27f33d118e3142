/*
 * Turns a folder result into a nested map keyed by each child folder, whose values map each
 * grandchild to its own children, keeping only the identity and name of every node.
 */
package com.weldedex.minihompy9.ui.search

import com.weldedex.minihompy9.remote.weldedex.vo.GetFolderResult
import com.weldedex.minihompy9.ui.search.SearchByFolderFragment.Folder
import io.reactivex.functions.Function

// Maps the folder result into three levels: folder -> sub folder -> leaf folders.
internal object FolderTreeMapper : Function<GetFolderResult, Map<Folder, Map<Folder, List<Folder>>>> {

    override fun apply(result: GetFolderResult): Map<Folder, Map<Folder, List<Folder>>> =
            result.childFolderList.associate {
                val key = Folder(it.identity, it.name)
                // Levels below the third are dropped, and because associate is used, a later entry
                // whose key equals an earlier one replaces it.
                val value = it.childFolderList.associate {
                    Folder(it.identity, it.name) to it.childFolderList.map {
                        Folder(it.identity, it.name)
                    }
                }
                key to value
            }

}
