/*
 * Sends the request that starts a live broadcast. The constructor copies each setting out of a
 * LiveAddInfoData into string fields and adds the device key and a fixed ignore flag;
 * getParameters later turns those fields into the POST form map. getUrl picks one of two start
 * endpoints using the Debug.YASEA flag, and the reply is parsed into BroatCastStartData. Because
 * the values are captured at construction, later changes to the LiveAddInfoData are not sent.
 */
package com.allerio.apps.popcorn.command.live;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.model.live.BroatCastStartData;
import com.allerio.apps.popcorn.model.live.LiveAddInfoData;
import com.allerio.apps.popcorn.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 라이브 방송 시작 요청
 *
 */
public class BroadCastStartCommand extends AbstractPostCommand<BroatCastStartData> {
    /**
     * Each field holds one request value copied in the constructor. Fields that are null are still
     * sent as keys with null values, except roomName.
     */
    private String groupType = null;
    private String userNo = null;
    private String invite = null;
    private String guest = null;
    private String broadcasterAppType = null;
    private String broadcasterDeviceKey = null;
    private String broadcastType = null;
    private String title = null;
    private String tag = null;
    private String secretYN = null;
    private String passwd = null;
    private String channelYN = null;
    private String roomNo = null;
    private String groupNo = null;
    private String roomName = null;
    private String widgetSeqs = null;
    private String lon = null;
    private String lat = null;
    private String alt = null;
    private String isIgnore = null;

    /* 시청제한 설정 상태 */
    private String targetAuth = null;


    public BroadCastStartCommand(final ResultListener<BroatCastStartData> resultListener, Context context, final Class<BroatCastStartData> resultClass,
                                 final boolean isBackground, final LiveAddInfoData liveAddInfoData) {
        super(resultListener, context, resultClass, isBackground);

        // 위젯 번호가 "0" 이면 "-1" 로 바꾸어 보낸다.
        if("0".equals(liveAddInfoData.getWidgetSeqs()))
            liveAddInfoData.setWidgetSeqs("-1");

        // The widget swap above writes into the caller's LiveAddInfoData, so the caller's object
        // keeps the change too. For example, getWidgetSeqs "0" becomes "-1" both there and in
        // widgetSeqs.
        groupType = liveAddInfoData.getGroupType();
        userNo = liveAddInfoData.getUserNo();
        invite = liveAddInfoData.getInvite();
        guest = liveAddInfoData.getGuest();
        broadcasterAppType = liveAddInfoData.getBroadcasterAppType();
        // The broadcaster device key comes from DeviceUtils at construction time, not from the
        // input data.
        broadcasterDeviceKey = DeviceUtils.getDeviceKey(context, true);
        broadcastType = liveAddInfoData.getBroadcastType();
        title = liveAddInfoData.getTitle();
        tag = liveAddInfoData.getTag();
        secretYN = liveAddInfoData.getSecretYN();
        passwd = liveAddInfoData.getPasswd();
        channelYN = liveAddInfoData.getChannelYN();
        roomNo = liveAddInfoData.getRoomNo();
        groupNo = liveAddInfoData.getGroupNo();
        roomName = liveAddInfoData.getRoomName();
        widgetSeqs = liveAddInfoData.getWidgetSeqs();
        lon = liveAddInfoData.getLon();
        lat = liveAddInfoData.getLat();
        alt = liveAddInfoData.getAlt();
        // isIgnore is always "Y" for this command.
        isIgnore = "Y";

        targetAuth = liveAddInfoData.getAuth_ilchon();
    }

    @Override
    public Map<String, String> getParameters() {
        // A HashMap accepts null values, so every key below is present even when its field is
        // null.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("groupType", groupType);
        paramMap.put("userNo", userNo);
        paramMap.put("invite", invite);
        paramMap.put("guest", guest);
        paramMap.put("broadcasterAppType", broadcasterAppType);
        paramMap.put("broadcasterDeviceKey", broadcasterDeviceKey);
        paramMap.put("broadcastType", broadcastType);
        paramMap.put("title", title);
        paramMap.put("tag", tag);
        paramMap.put("secretYN", secretYN);
        paramMap.put("passwd", passwd);
        paramMap.put("roomNo", roomNo);
        paramMap.put("groupNo", groupNo);
        // roomName is the one field skipped when null, so its key is absent from the request
        // instead of mapped to null.
        if (roomName != null) {
            paramMap.put("roomName", roomName);
        }
        paramMap.put("channelYN", channelYN);
        // recYN is sent with the same value as channelYN; it has no separate source here.
        paramMap.put("recYN", channelYN);
        paramMap.put("widgetSeqs", widgetSeqs);
        paramMap.put("lon", lon);
        paramMap.put("lat", lat);
        paramMap.put("alt", alt);
        paramMap.put("isIgnore", isIgnore);

        /* 시청제한 설정 상태 */
        paramMap.put("targetAUTH", targetAuth);

        return paramMap;
    }

    @Override
    public String getUrl() {
        // When Debug.YASEA is true the RTMP start endpoint is returned; otherwise LIVE_START is
        // returned.
        if (Debug.YASEA) {
            return ConstApi.Live.LIVE_START_RTMP;
        }
        return ConstApi.Live.LIVE_START;
    }
}
