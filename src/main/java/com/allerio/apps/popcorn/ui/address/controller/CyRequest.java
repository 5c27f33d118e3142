/*
 * Builds request bodies for the open API through a lazily created singleton and passes the
 * caller's callback to HttpUtil, which delivers the response. The type constants are
 * comma-separated news codes for getAlarmList's newscode field.
 */
package com.allerio.apps.popcorn.ui.address.controller;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.news.data.NewsData;
import com.weldedex.minihompy.setting.data.MemberSettingData;

import java.util.HashMap;

public class CyRequest {

    /**
     * Each constant is sent verbatim as newscode; TYPE_ILCHON covers code 43, which
     * TYPE_ONLY_ILCHON requests alone.
     */
    public static final String TYPE_ALL = "41,42,46,47,50,51,53,54,55,56,57,58";
    public static final String TYPE_ONLY_LIKE = "53"; /*공감만*/
    public static final String TYPE_ONLY_ILCHON = "43"; /*일촌 신청 수락만*/
    public static final String TYPE_ILCHON = "43,44,45,52"; /*일촌*/

    private static CyRequest instance;

    private CyRequest() {
    }

    public static CyRequest getInstance() {
        if (instance == null) {
            instance = new CyRequest();
        }
        return instance;
    }

    public void setHpNo(String hpNo, RestCallback<MemberSettingData> callback) {

        HashMap<String, String> body = new HashMap<>();

        // The number travels as its own argument while the body map stays empty.
        HttpUtil.getHttpInstance(ApiType.openApi).setHpNo(hpNo, body, callback);
    }

    /**
     * Pages of 20 notices for the current user; a null lastId asks for the first page, and passing
     * the last id received asks for the page after it.
     */
    public void getAlarmList(String type, String lastId, RestCallback<NewsData> callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("receivertid", ChocoApplication.getInstance().getUserTid());
        body.put("newscode", type);
        if (lastId != null) {
            body.put("lastid", lastId);
        }
        body.put("listsize", "20");

        HttpUtil.getHttpInstance(ApiType.openApi).getAlarmList(body, callback);
    }
}
