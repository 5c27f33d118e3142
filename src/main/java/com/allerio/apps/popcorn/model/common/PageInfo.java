/*
 * Paging metadata made of nine Integer counters and positions plus one string, each null until set
 * and read or written through plain accessors. Nothing here derives one value from another, so
 * totalPages is not computed from totalCount and rowEnd is not checked against rowStart and
 * rowCount; callers see exactly what was stored. Through BaseVo it also carries a result code, a
 * message and a count.
 */
package com.allerio.apps.popcorn.model.common;

public class PageInfo extends BaseVo {
    private static final long serialVersionUID = 3439259978057792388L;


    /**
     * Boxed Integers with no defaults, so any one of them that is unset reads as null, and
     * unboxing it to int throws NullPointerException.
     */
    private Integer pageIndexCount;
    private Integer articleCount;
    private Integer totalPages;
    private Integer totalCount;
    private Integer startNo;
    private Integer rowStart;
    private Integer rowCount;
    private Integer rowEnd;
    private Integer pageNo;
    /**
     * Plain string that is stored and returned as given, with no parsing here.
     */
    private String script;

    public Integer getPageIndexCount() {
        return pageIndexCount;
    }

    public void setPageIndexCount(Integer pageIndexCount) {
        this.pageIndexCount = pageIndexCount;
    }

    public Integer getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(Integer articleCount) {
        this.articleCount = articleCount;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public Integer getTotalCount() {
        return totalCount;
    }


    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getStartNo() {
        return startNo;
    }

    public void setStartNo(Integer startNo) {
        this.startNo = startNo;
    }

    public Integer getRowStart() {
        return rowStart;
    }

    public void setRowStart(Integer rowStart) {
        this.rowStart = rowStart;
    }

    public Integer getRowCount() {
        return rowCount;
    }

    public void setRowCount(Integer rowCount) {
        this.rowCount = rowCount;
    }

    public Integer getRowEnd() {
        return rowEnd;
    }

    public void setRowEnd(Integer rowEnd) {
        this.rowEnd = rowEnd;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    /**
     * Stores the page number as given; nothing here checks it against totalPages.
     */
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
