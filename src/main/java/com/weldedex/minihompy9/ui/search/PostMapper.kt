/*
 * Wraps a post list result, unchanged, into the Post query result variant so it can serve as an Rx
 * map function.
 */
package com.weldedex.minihompy9.ui.search

import com.weldedex.minihompy9.remote.weldedex.vo.GetPostListResult
import io.reactivex.functions.Function

internal object PostMapper : Function<GetPostListResult, SearchByFolderFragment.Query.Result.Post> {

    override fun apply(it: GetPostListResult): SearchByFolderFragment.Query.Result.Post =
            SearchByFolderFragment.Query.Result.Post(it)

}
