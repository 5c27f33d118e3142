/*
 * Event object that carries one refresh flag; ViewHolder.onItemClear posts it with isRefresh set
 * to true.
 */
package com.weldedex.minihompy.write;

public class WriteRefreshEvent {
    public boolean isRefresh;


    public WriteRefreshEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
