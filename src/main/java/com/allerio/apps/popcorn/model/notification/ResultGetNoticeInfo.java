/*
 * Wraps the notification list response in one List of NoticeBasicInfoList. The getter hands back
 * the stored reference, so it is null until set and a caller's edits change this object.
 */
package com.allerio.apps.popcorn.model.notification;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.List;

/**
 * 알림 목록 응답.
 */
public class ResultGetNoticeInfo extends BaseVo {

    private static final long serialVersionUID = 4255693897970303631L;

    private List<NoticeBasicInfoList> resultData;

    public List<NoticeBasicInfoList> getResultData() {
        return resultData;
    }

    public void setResultData(List<NoticeBasicInfoList> resultData) {
        this.resultData = resultData;
    }
}
