/*
 * Builds a POST for one page of a user's videos from the movie folder select list endpoint. The
 * constructor copies eleven request values into fields and changes none of them. getParameters
 * later turns them into a string map: it converts the two page ints with DataUtils.intToString,
 * and it drops widgetseq, lastDate and password when they hold no usable value.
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

public class MyFolderVodListCommand extends AbstractPostCommand<MyVodModel> {

    String userNo;
    String targetUserNo;
    int pageNumber;
    int pageSize;
    String searchString;
    String widgetSeq;
    /**
     * Sent under the lowercase key isscrap.
     */
    String isScrap;
    String prevWidgetSeq;
    String menuType;
    String lastDate;
    String password;

    public MyFolderVodListCommand(DefaultResultListener<MyVodModel> listener,
                                  Context context, Class<MyVodModel> type, boolean needsAuth, String userNo, String targetUserNo, int pageNumber, int pageSize, String searchString, String widgetSeq, String isScrap, String prevWidgetSeq, String menuType, String lastDate, String password) {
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
        return ConstApi.Movie.API_MOVIE_FOLDER_SELECT_LIST;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userNo", userNo);
        params.put("targetUserNo", targetUserNo);
        // The map holds only strings, so the int page values are converted with
        // DataUtils.intToString before they are put.
        params.put("pageNumber", DataUtils.intToString(pageNumber));
        params.put("pageSize", DataUtils.intToString(pageSize));
        // The key is search_string, with an underscore, not the field's camel case; a null
        // searchString is still put as a null value.
        params.put("search_string", searchString);
        // widgetseq is added only when DataUtils.stringToInt turns it into a number above zero, so
        // any value it maps to 0 or below is left out of the request.
        if (DataUtils.stringToInt(widgetSeq) > 0)
            params.put("widgetseq", widgetSeq);
        // isscrap, prevWidgetSeq and menuType are put unconditionally, so a null field becomes a
        // null-valued entry rather than a missing key.
        params.put("isscrap", isScrap);
        params.put("prevWidgetSeq", prevWidgetSeq);
        params.put("menuType", menuType);
        // StringUtils.isNotEmpty is false for both null and "", so either one omits lastDate; the
        // same test decides whether password is sent.
        if (StringUtils.isNotEmpty(lastDate))
            params.put("lastDate", lastDate);
        if (StringUtils.isNotEmpty(password))
            params.put("password", password);
        return params;
    }

}
