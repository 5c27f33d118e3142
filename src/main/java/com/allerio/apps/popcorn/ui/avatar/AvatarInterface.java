/*
 * Declares one no-argument callback, onChangeTodayAvatar, that returns nothing.
 */
package com.allerio.apps.popcorn.ui.avatar;

public interface AvatarInterface {
    public void onChangeTodayAvatar();
}
