/*
 * Requests the like count for one piece of content, identified by a content type code and a
 * numeric content number. The reply is parsed into LiveLikeCountContents.
 */
package com.allerio.apps.popcorn.command.live;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;

import java.util.HashMap;
import java.util.Map;

public class LiveLikeCountCommand extends AbstractPostCommand<LiveLikeCountContents> {
    /**
     * Polling interval in milliseconds: 60 * 1000 = 60000, one minute. It is public for callers
     * and is not read within this class.
     */
    public static final int GET_COUNT_CYCLE_TIME = 60 * 1000; //60초(1분)

    private String contentTypeCode = null;
    private long contentNo = 0;

    public LiveLikeCountCommand(ResultListener<LiveLikeCountContents> resultListener, Context context, Class<LiveLikeCountContents> clazz, boolean isBackground, String contentTypeCode, long contentNo) {
        super(resultListener, context, clazz, isBackground);
        this.contentTypeCode = contentTypeCode;
        this.contentNo = contentNo;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("contentTypeCode", contentTypeCode);
        // contentNo is sent as its decimal string, so 1234 becomes "1234".
        paramMap.put("contentNo", String.valueOf(contentNo));
        return paramMap;
    }

    @Override
    public String getUrl() {
        return ConstApi.Live.LIVE_LIKE_COUNT;
    }



}
