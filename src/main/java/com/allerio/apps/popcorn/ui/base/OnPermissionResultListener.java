/*
 * Callback that delivers a permission outcome as a single int code.
 */
package com.allerio.apps.popcorn.ui.base;

public interface OnPermissionResultListener {
    public void onPermissionResult(int result);
}
