/*
 * Carries a single page string, given at construction and replaceable through setPage. No value is
 * checked.
 */
package com.weldedex.minihompy.home.event;

public class MyHomeItemChangeEvent {

    private String page;

    public MyHomeItemChangeEvent(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }


}
