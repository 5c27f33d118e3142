/*
 * Contract for objects that hold a permission result listener, plus setters for a popup flag and a
 * function resource id.
 */
package com.allerio.apps.popcorn.ui.base;

public interface PermissionHandleInterface {
    public void setOnPermissionResultListener(OnPermissionResultListener onPermissionResultListener);
    public OnPermissionResultListener getOnPermissionResultListener();
    public void setIsPermissionPopup(boolean isPermissionPopup);
    public void setPermissionFunctionResId(int permissionFunctionResId);
}
