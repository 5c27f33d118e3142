/*
 * Sends the request that stops a live broadcast, identified by broadcastId and userNo, and parses
 * the reply into BroadCastStopData. One constructor takes a viewing-restriction value and the
 * other does not. getParameters sends targetAUTH only when that value is not the empty string. The
 * endpoint follows the same Debug.YASEA switch as the start command.
 */
package com.allerio.apps.popcorn.command.live;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.model.live.BroadCastStopData;

import java.util.HashMap;
import java.util.Map;

/**
 * 라이브 방송 정지 요청
 *
 */
public class BroadCastStopCommand extends AbstractPostCommand<BroadCastStopData> {
    private String broadcastId = null;
    private String userNo = null;

    /* 시청제한 설정 상태 */
    private String targetAuth = "";

    public BroadCastStopCommand(ResultListener<BroadCastStopData> resultListener, Context context,
                                Class<BroadCastStopData> resultClass, boolean isBackground, String broadcastId, String userNo) {
        super(resultListener, context, resultClass, isBackground);
        // This constructor leaves targetAuth at its empty-string default, so targetAUTH is left
        // out of the request.
        this.broadcastId = broadcastId;
        this.userNo = userNo;
    }

    /* 시청제한 설정 상태 */
    public BroadCastStopCommand(ResultListener<BroadCastStopData> resultListener, Context context,
                                Class<BroadCastStopData> resultClass, boolean isBackground, String broadcastId, String userNo, String targetAuth) {
        super(resultListener, context, resultClass, isBackground);
        this.broadcastId = broadcastId;
        this.userNo = userNo;

        /* 시청제한 설정 상태 */
        this.targetAuth = targetAuth;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("broadcastId", broadcastId);
        // resultStatus is the fixed string "10" on every stop request.
        paramMap.put("resultStatus", "10");
        paramMap.put("userNo", userNo);

        /* 시청제한 설정 상태 */
        if ( "".equals(targetAuth) == false ) {
            // Example: targetAuth "" (the default) skips this key, and any non-empty value is
            // sent. Null is also sent, because "".equals(null) is false.
            paramMap.put("targetAUTH", targetAuth);
        }

        return paramMap;
    }

    @Override
    public String getUrl() {
        if (Debug.YASEA) {
            return ConstApi.Live.LIVE_STOP_RTMP;
        }
        return ConstApi.Live.LIVE_STOP;
    }
}
