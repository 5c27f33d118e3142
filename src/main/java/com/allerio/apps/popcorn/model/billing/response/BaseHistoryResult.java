/*
 * Generic holder for one page of history results: the items of type T, overall counts and a
 * last-page flag. Fields are plain and unchecked, so the counts are not tied to the size of
 * content.
 */
package com.allerio.apps.popcorn.model.billing.response;

import java.util.ArrayList;

/**
 * 결제/구매 내역 한 페이지: 내용(content)과 전체 수.
 */
public class BaseHistoryResult<T> {

    /**
     * Null until set; no empty list is created by default.
     */
    private ArrayList<T> content;
    private int totalElements;
    private int totalPages;
    /**
     * Defaults to false when unset, so a missing value reads as "more pages follow".
     */
    private boolean last;

    public ArrayList<T> getContent() {
        return content;
    }

    public void setContent(ArrayList<T> content) {
        this.content = content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
