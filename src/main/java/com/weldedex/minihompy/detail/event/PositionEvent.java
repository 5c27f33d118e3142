package com.weldedex.minihompy.detail.event;

/**
 * Pairs a Home (a home id plus an isMoved flag that starts false) with an int position; every
 * field is public and can be changed by any holder.
 */
public class PositionEvent {
    public Home home;
    public int position;

    public PositionEvent(Home home, int position) {
        this.home = home;
        this.position = position;
    }

    public static class Home {
        public String homeId;
        public boolean isMoved = false;

        public Home(String homeId) {
            this.homeId = homeId;
        }
    }
}
