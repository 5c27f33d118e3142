/*
 * Wraps a content list result, unchanged, into the Aire query result variant so it can serve as an
 * Rx map function.
 */
package com.weldedex.minihompy9.ui.search

import com.weldedex.minihompy9.remote.allerio.vo.GetContentListResult
import io.reactivex.functions.Function

internal object AireMapper : Function<GetContentListResult, SearchByFolderFragment.Query.Result.Aire> {

    override fun apply(it: GetContentListResult): SearchByFolderFragment.Query.Result.Aire =
            SearchByFolderFragment.Query.Result.Aire(it)

}
