/*
 * Reports a viewer's watching status to LIVE_LIKE_WATCHING rather than LIVE_WATCHING and parses
 * the reply into LiveWatchingOnAirFromNewsData. Unlike the Status A and D commands, it takes the
 * viewer user number from the LiveWatchingOnAirParam instead of the application singleton. The
 * broadcast number and status also come from the param, and the device key comes from DeviceUtils.
 */
package com.allerio.apps.popcorn.command.live;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.live.LiveWatchingOnAirFromNewsData;
import com.allerio.apps.popcorn.model.live.LiveWatchingOnAirParam;
import com.allerio.apps.popcorn.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class LiveWatchingOnAirFromNewsCommand extends AbstractPostCommand<LiveWatchingOnAirFromNewsData> {
    private String broadcastNo = null;
    private String viewerUserNo = null;
    private String viewerAppType = null;
    private String status = null;
    private String viewerDeviceKey = null;
    private String qualityLevel = null;

    public LiveWatchingOnAirFromNewsCommand(ResultListener<LiveWatchingOnAirFromNewsData> resultListener, Context context, Class<LiveWatchingOnAirFromNewsData> clazz, boolean isBackground, LiveWatchingOnAirParam param) {
        super(resultListener, context, clazz, isBackground);
        broadcastNo = param.getBroadcastNo();
        viewerUserNo = param.getViewerUserNo();
        // The device key is computed at construction with DeviceUtils.getDeviceKey(context, true),
        // the same call the other live commands use.
        viewerDeviceKey = DeviceUtils.getDeviceKey(context, true);
        status = param.getStatus();
        // App type "3" and quality level "H" are fixed values, as in the Status A command.
        viewerAppType = "3";
        qualityLevel = "H";
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("broadcastNo", broadcastNo);
        paramMap.put("viewerUserNo", viewerUserNo);
        paramMap.put("viewerAppType", viewerAppType);
        paramMap.put("status", status);
        paramMap.put("viewerDeviceKey", viewerDeviceKey);
        paramMap.put("qualityLevel", qualityLevel);
        return paramMap;
    }

    @Override
    public String getUrl() {
        return ConstApi.Live.LIVE_LIKE_WATCHING;
    }


}
