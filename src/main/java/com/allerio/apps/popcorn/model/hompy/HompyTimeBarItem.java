/*
 * One slot of a time bar. The year and month are kept as strings exactly as given, so padding such
 * as a leading zero is whatever the sender supplied. The count is an int that stays 0 until set.
 */
package com.allerio.apps.popcorn.model.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 홈 타임바의 한 칸 (연, 월, 글 수).
 */
public class HompyTimeBarItem extends BaseVo {

    private static final long serialVersionUID = 3165592012273502878L;

    private String year;
    private String month;
    private int count;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
