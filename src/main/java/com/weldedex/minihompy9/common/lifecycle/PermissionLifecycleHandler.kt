/*
 * Contract for asking for a set of permissions, labelled by a string resource, with the outcome
 * reported as a Completable.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.support.annotation.StringRes

import io.reactivex.Completable

interface PermissionLifecycleHandler {

    fun permissionRequests(@StringRes function: Int, permissions: Array<out String>): Completable
}
