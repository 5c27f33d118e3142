/*
 * Carries a home id string. The null initializer is always replaced by the constructor argument,
 * which may itself be null.
 */
package com.weldedex.minihompy.home.event;

public class OpenProfileDialogEvent {

    private String homeId = null;

    public OpenProfileDialogEvent(String homeId) {
        this.homeId = homeId;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }
}
