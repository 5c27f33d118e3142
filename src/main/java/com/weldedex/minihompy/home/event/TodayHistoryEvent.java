/*
 * Carries a single int position in a public field set at construction.
 */
package com.weldedex.minihompy.home.event;

public class TodayHistoryEvent {

    public int position;

    public TodayHistoryEvent(int position) {
        this.position = position;
    }
}
