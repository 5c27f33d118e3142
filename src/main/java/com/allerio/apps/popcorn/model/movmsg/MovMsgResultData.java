/*
 * Uses the common PageInfo directly, unlike the mov models, which use their own subclass. The list
 * holds MovMsgViewData items by reference and stays null until set.
 */
package com.allerio.apps.popcorn.model.movmsg;

import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.common.PageInfo;
import java.util.List;

/**
 * 동영상 메시지 목록/삭제 응답.
 */
public class MovMsgResultData extends BaseVo {

    private static final long serialVersionUID = 908901622362727012L;

    private PageInfo pageInfo;
    private List<MovMsgViewData> list;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<MovMsgViewData> getList() {
        return list;
    }

    public void setList(List<MovMsgViewData> list) {
        this.list = list;
    }
}
