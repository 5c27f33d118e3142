/*
 * Generic list of items for one section, with a separate total count. totalCount is set
 * independently of the list, so nothing keeps it equal to list.size(). The list stays null until
 * set.
 */
package com.allerio.apps.popcorn.model.more;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.List;

/**
 * 더보기 화면의 한 묶음 목록.
 */
public class MoreMainSubData<T> extends BaseVo {

    private static final long serialVersionUID = 4920096392667785828L;

    private List<T> list;
    private int totalCount;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
