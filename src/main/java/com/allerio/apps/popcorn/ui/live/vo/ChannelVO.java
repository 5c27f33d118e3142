/*
 * Plain holder for a widget sequence number and name. The defaults are 0 and an empty string, so
 * the getters return null only after a caller sets null.
 */
package com.allerio.apps.popcorn.ui.live.vo;

public class ChannelVO {
    private int widgetSeq = 0;
    private String widgetName = "";

    public int getWidgetSeq() {
        return widgetSeq;
    }

    public void setWidgetSeq(int widgetSeq) {
        this.widgetSeq = widgetSeq;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }
}
