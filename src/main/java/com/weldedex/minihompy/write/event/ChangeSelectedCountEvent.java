/*
 * Carries a selected-item count, set by the constructor and read or replaced through the getter
 * and setter.
 */
package com.weldedex.minihompy.write.event;

public class ChangeSelectedCountEvent {
    private int selectedCnt;

    public ChangeSelectedCountEvent(int selectedCnt) {
        this.selectedCnt = selectedCnt;
    }

    public int getSelectedCnt() {
        return selectedCnt;
    }

    public void setSelectedCnt(int selectedCnt) {
        this.selectedCnt = selectedCnt;
    }
}
