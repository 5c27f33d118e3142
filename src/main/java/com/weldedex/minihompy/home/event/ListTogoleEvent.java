/*
 * Pairs an int type with an edit flag. Both are set by the constructor and can be changed later
 * through setters.
 */
package com.weldedex.minihompy.home.event;

public class ListTogoleEvent {

    private int type;
    private boolean edit;

    public ListTogoleEvent(int type, boolean edit) {
        this.type = type;
        this.edit = edit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setIsEdit(boolean edit) {
        this.edit = edit;
    }

}
