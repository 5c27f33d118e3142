/*
 * Carries one open flag. It is false when built with the no-argument constructor and can be
 * changed through setOpen.
 */
package com.weldedex.minihompy.home.event;

public class MenuEvent {

    private boolean open;

    public MenuEvent() {
    }

    public MenuEvent(boolean open) {
        this.open = open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean getOpen(){
        return this.open;
    }

}
