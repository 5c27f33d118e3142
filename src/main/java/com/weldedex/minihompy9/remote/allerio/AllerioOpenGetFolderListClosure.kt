/*
 * Wraps a getFolderList call as a function value: xdm, pid and p_s are fixed when the object is
 * built, and invoke forwards them to whatever AllerioOpen it receives.
 */
package com.weldedex.minihompy9.remote.allerio

import com.weldedex.minihompy9.remote.allerio.vo.GetFolderListResult
import io.reactivex.Observable

internal class AllerioOpenGetFolderListClosure(
    private val xdm: String,
    private val pid: Int,
    private val p_s: Int
) : (AllerioOpen) -> Observable<GetFolderListResult> {

    override fun invoke(receiver: AllerioOpen): Observable<GetFolderListResult> =
        callGetFolderList(receiver)

    fun callGetFolderList(receiver: AllerioOpen): Observable<GetFolderListResult> =
        receiver.getFolderList(xdm, pid, p_s)
}
