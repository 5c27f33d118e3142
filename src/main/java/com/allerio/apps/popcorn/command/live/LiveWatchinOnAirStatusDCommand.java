/*
 * Sends the viewer's watching information in the Status D form to LIVE_WATCHING, the same endpoint
 * the Status A command uses, and parses the reply into LiveWatchingOnAirDataOnStatusD. The
 * constructor fills the broadcast number and status from the param, the viewer user number from
 * the ChocoApplication singleton, a fixed app type and the device key. getParameters emits ten
 * keys.
 */
package com.allerio.apps.popcorn.command.live;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.live.LiveWatchingOnAirDataOnStatusD;
import com.allerio.apps.popcorn.model.live.LiveWatchingOnAirParam;
import com.allerio.apps.popcorn.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 라이브 방송 상태 데이터 전송(Status D) : 서버에 시청정보를 전송한다.
 *
 */
public class LiveWatchinOnAirStatusDCommand extends AbstractPostCommand<LiveWatchingOnAirDataOnStatusD> {
    private String broadcastNo = null;
    private String viewerUserNo = null;
    private String viewerAppType = null;
    private String status = null;
    private String viewerDeviceKey = null;
    private String viewerOS = null;
    private String viewerDeviceNo = null;
    private String bandwidthType = null;
    private String qualityLevel = null;
    private String passwd = null;

    public LiveWatchinOnAirStatusDCommand(ResultListener<LiveWatchingOnAirDataOnStatusD> resultListener, Context context,
                                          Class<LiveWatchingOnAirDataOnStatusD> resultClass, boolean isBackground, LiveWatchingOnAirParam param) {
        super(resultListener, context, resultClass, isBackground);
        broadcastNo = param.getBroadcastNo();
        // viewerUserNo is read from the application singleton when the command is built, not from
        // the param.
        viewerUserNo = ChocoApplication.getInstance().getUserNo();
        // viewerAppType is fixed at "3", matching the other watching commands.
        viewerAppType = "3";
        status = param.getStatus();
        viewerDeviceKey = DeviceUtils.getDeviceKey(context, true);
    }

    @Override
    public Map<String, String> getParameters() {
        // Every key is put into the map, so the request always carries all ten names; the HashMap
        // keeps null values under their keys.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("broadcastNo", broadcastNo);
        paramMap.put("viewerUserNo", viewerUserNo);
        paramMap.put("viewerAppType", viewerAppType);
        paramMap.put("status", status);
        paramMap.put("viewerDeviceKey", viewerDeviceKey);
        paramMap.put("viewerOS", viewerOS);
        paramMap.put("viewerDeviceNo", viewerDeviceNo);
        paramMap.put("bandwidthType", bandwidthType);
        paramMap.put("qualityLevel", qualityLevel);
        paramMap.put("passwd", passwd);
        return paramMap;
    }

    @Override
    public String getUrl() {
        return ConstApi.Live.LIVE_WATCHING;
    }
}
