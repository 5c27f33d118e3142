/*
 * Sends a like action for one piece of content. The constructor takes the token, action type, post
 * value, content type code, content number and the content owner's user number. getParameters
 * sends all six as form fields, and the reply is parsed into the generic BaseVo type.
 */
package com.allerio.apps.popcorn.command.live;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.HashMap;
import java.util.Map;

public class LiveLikeUpdateCommand extends AbstractPostCommand<BaseVo> {
    private String token = null;
    private String actionType = null;
    private String post = null;
    private String contentTypeCode = null;
    
    private long contentNo = 0;
    private long contentUserNo = 0;

    public LiveLikeUpdateCommand(ResultListener<BaseVo> resultListener, Context context, Class<BaseVo> clazz, boolean isBackground, String token, String actionType, String post, String contentTypeCode, long contentNo, long contentUserNo) {
        super(resultListener, context, clazz, isBackground);
        this.token = token;
        this.actionType = actionType;
        this.post = post;
        this.contentTypeCode = contentTypeCode;
        this.contentNo = contentNo;
        this.contentUserNo = contentUserNo;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // The token comes from the caller as a constructor argument and is sent as an ordinary
        // form field.
        paramMap.put("token", token);
        paramMap.put("actionType", actionType);
        paramMap.put("post", post);
        paramMap.put("contentTypeCode", contentTypeCode);
        // Both long values are converted with String.valueOf, so zero is sent as "0" and is never
        // omitted.
        paramMap.put("contentNo", String.valueOf(contentNo));
        paramMap.put("contentUserNo", String.valueOf(contentUserNo));

        return paramMap;
    }

    @Override
    public String getUrl() {
        return ConstApi.Live.LIVE_LIKE_UPDATE;
    }
}
