/*
 * Holds content rows as a bare list in resultData, created empty at construction. Unlike the
 * channel result there is no PageInfo beside it, and the setter stores the given list reference,
 * null included.
 */
package com.allerio.apps.popcorn.model.movie;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class MovieSelectContentList extends BaseVo {

    private static final long serialVersionUID = 6887204455450818192L;

    private List<MovieSelectContent> resultData = new ArrayList<MovieSelectContent>();

    public List<MovieSelectContent> getResultData() {
        return resultData;
    }

    public void setResultData(List<MovieSelectContent> resultData) {
        this.resultData = resultData;
    }

}
