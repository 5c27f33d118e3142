/*
 * Carries one int position, set at construction and changeable through setPositon. No range is
 * enforced.
 */
package com.weldedex.minihompy.home.event;

public class PageDeleteItemEvent {

    private int positon;

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public PageDeleteItemEvent(int positon) {
        this.positon = positon;
    }
}
