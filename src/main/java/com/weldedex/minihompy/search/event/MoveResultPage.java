/*
 * Bus event that carries a search range as two yyyyMMdd strings, without slashes, posted when the
 * fragment's search button passes the date-order check.
 */
package com.weldedex.minihompy.search.event;

public class MoveResultPage {
    private String startDay;
    private String endDay;

    public MoveResultPage(String startDay, String endDay)
    {
        this.startDay = startDay;
        this.endDay = endDay;
    }
    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }
}
