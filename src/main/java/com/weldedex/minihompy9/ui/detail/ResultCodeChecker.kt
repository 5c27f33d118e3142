/*
 * Turns any BaseVo response into a Completable that completes only when its integer result code is
 * exactly 100.
 */
package com.weldedex.minihompy9.ui.detail

import com.allerio.apps.popcorn.model.common.BaseVo

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal object ResultCodeChecker : Function<BaseVo, CompletableSource?> {
    override fun apply(it: BaseVo): CompletableSource? {
        val resultCode = it.getResultCodeInt()
        // A null code also fails; for example, code 200 yields an error reading resultCode=200,
        // and a missing code reads resultCode=null.
        return if (null == resultCode || 100 != resultCode) {
            Completable.error(IllegalStateException("resultCode=$resultCode"))
        } else {
            Completable.complete()
        }
    }
}
