/*
 * Reports a viewer's watching status in the Status A form to the LIVE_WATCHING endpoint and parses
 * the reply into LiveWatchingOnAirDataOnStatusA. The constructor reads the broadcast number and
 * status from a LiveWatchingOnAirParam, the user number from the ChocoApplication singleton and
 * the device key from DeviceUtils, and it fixes the app type and quality level. getParameters then
 * sends these as the form map.
 */
package com.allerio.apps.popcorn.command.live;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.live.LiveWatchingOnAirDataOnStatusA;
import com.allerio.apps.popcorn.model.live.LiveWatchingOnAirParam;
import com.allerio.apps.popcorn.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 라이브 방송 상태 데이터 전송(Status A)
 *
 */
public class LiveWatchinOnAirStatusACommand extends AbstractPostCommand<LiveWatchingOnAirDataOnStatusA> {
    private String broadcastNo = null;
    private String userNo = null;
    private String viewerAppType = null;
    private String status = null;
    private String viewerDeviceKey = null;
    private String viewerDeviceNo = null;
    private String qualityLevel = null;

    public LiveWatchinOnAirStatusACommand(ResultListener<LiveWatchingOnAirDataOnStatusA> resultListener, Context context,
                                          Class<LiveWatchingOnAirDataOnStatusA> resultClass, boolean isBackground, LiveWatchingOnAirParam param) {
        super(resultListener, context, resultClass, isBackground);

        broadcastNo = param.getBroadcastNo();
        // The user number is read from the application instance at construction, not from the
        // param, so it reflects the value held at that moment.
        userNo = ChocoApplication.getInstance().getUserNo();
        // viewerAppType "3" and qualityLevel "H" are the same on every request from this command.
        viewerAppType = "3";
        status = param.getStatus();
        viewerDeviceKey = DeviceUtils.getDeviceKey(context, true);
        qualityLevel = "H";
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("broadcastNo", broadcastNo);
        // This variant sends the user under the key userNo, while the Status D command posts to
        // the same endpoint under viewerUserNo.
        paramMap.put("userNo", userNo);
        paramMap.put("viewerAppType", viewerAppType);
        paramMap.put("status", status);
        paramMap.put("viewerDeviceKey", viewerDeviceKey);
        paramMap.put("viewerDeviceNo", viewerDeviceNo);
        paramMap.put("qualityLevel", qualityLevel);
        return paramMap;
    }

    @Override
    public String getUrl() {
        return ConstApi.Live.LIVE_WATCHING;
    }
}
