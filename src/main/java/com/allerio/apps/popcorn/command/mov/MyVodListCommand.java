/*
 * Builds a POST for one page of a user's videos from the movie select list endpoint. Its fields
 * and parameter rules match MyFolderVodListCommand; only the URL differs. The constructor stores
 * eleven values, and getParameters maps them to string keys, converting the page ints and leaving
 * out three optional keys when they are empty.
 */
package com.allerio.apps.popcorn.command.mov;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.mov.MyVodModel;
import com.allerio.apps.popcorn.utils.DataUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MyVodListCommand extends AbstractPostCommand<MyVodModel> {

    String userNo;
    String targetUserNo;
    int pageNumber;
    int pageSize;
    String searchString;
    /**
     * Kept as a string even though it is tested as a number when the map is built.
     */
    String widgetSeq;
    String isScrap;
    String prevWidgetSeq;
    String menuType;
    String lastDate;
    String password;


    public MyVodListCommand(DefaultResultListener<MyVodModel> listener,
                            Context context, Class<MyVodModel> type, boolean needsAuth, String userNo, String targetUserNo,
                            int pageNumber, int pageSize, String searchString, String widgetSeq, String isScrap, String prevWidgetSeq, String menuType, String lastDate, String password) {
        super(listener, context, type, needsAuth);
        this.userNo = userNo;
        this.targetUserNo = targetUserNo;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.searchString = searchString;
        this.widgetSeq = widgetSeq;
        this.isScrap = isScrap;
        this.prevWidgetSeq = prevWidgetSeq;
        this.menuType = menuType;
        this.lastDate = lastDate;
        this.password = password;
    }

    @Override
    public String getUrl() {
        return ConstApi.Movie.API_MOVIE_SELECT_LIST;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userNo", userNo);
        params.put("targetUserNo", targetUserNo);
        // Both page values are ints converted by DataUtils.intToString, because the parameter map
        // is typed String to String.
        params.put("pageNumber", DataUtils.intToString(pageNumber));
        params.put("pageSize", DataUtils.intToString(pageSize));
        params.put("search_string", searchString);
        // The key widgetseq is present only when DataUtils.stringToInt gives a value above zero; a
        // value it maps to zero or below sends no widgetseq at all.
        if (DataUtils.stringToInt(widgetSeq) > 0)
            params.put("widgetseq", widgetSeq);
        // These three keys are added without any check, so a null isScrap, prevWidgetSeq or
        // menuType is still present with a null value.
        params.put("isscrap", isScrap);
        params.put("prevWidgetSeq", prevWidgetSeq);
        params.put("menuType", menuType);
        // lastDate and password are optional: StringUtils.isNotEmpty rejects null and "", so for
        // example a blank password adds no password key.
        if (StringUtils.isNotEmpty(lastDate))
            params.put("lastDate", lastDate);
        if (StringUtils.isNotEmpty(password))
            params.put("password", password);
        return params;
    }

}
