/*
 * Plain value object carrying a home id, an integer type and mode, and a friend status string; all
 * fields are public, mutable and set by the constructor.
 */
package com.weldedex.minihompy.profile.event;

public class ProfileEvent {
    public static final int OneDegree = 0;
    public static final int Delete = 0, Insert = 1, Favorite = 1;
    public String homeId;
    public int mode;
    public int type;
    public String friendStatus;

    public ProfileEvent(String homeId, int type, int mode, String friendStatus) {
        this.homeId = homeId;
        this.type = type;
        this.mode = mode;
        this.friendStatus = friendStatus;
    }
}
