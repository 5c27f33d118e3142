/*
 * Requests one page of the follow channel list for the given userNo and targetUserNo. The
 * constructor stores both user numbers and three int paging values. getParameters sends all five
 * on every call, turning the ints into strings with DataUtils.intToString.
 */
package com.allerio.apps.popcorn.command.mov;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.mov.FollowChannelListModel;
import com.allerio.apps.popcorn.utils.DataUtils;

import java.util.HashMap;
import java.util.Map;

public class MyFollowingChannelListCommand extends AbstractPostCommand<FollowChannelListModel> {

    /**
     * These three are primitive ints, so they can never be null, and each one is sent on every
     * request.
     */
    int pageNo;
    int articleCount;
    int pageIndexCount;
    String userNo;
    String targetUserNo;

    public MyFollowingChannelListCommand(ResultListener<FollowChannelListModel> listener,
                                         Context context, Class<FollowChannelListModel> type, boolean needsAuth, String userNo, String targetUserNo, int pageNo, int articleCount, int pageIndexCount) {
        super(listener, context, type, needsAuth);
        this.userNo = userNo;
        this.targetUserNo = targetUserNo;
        this.pageNo = pageNo;
        this.articleCount = articleCount;
        this.pageIndexCount = pageIndexCount;
    }

    @Override
    public String getUrl() {
        // The endpoint comes from ConstApi.Channel, not from the Movie or Vod groups that the
        // other commands in this package use.
        return ConstApi.Channel.API_FOLLOW_CHANNLE_LIST;
    }

    @Override
    public Map<String, String> getParameters() {

        // All five keys are put with no checks; a null userNo or targetUserNo is sent as a
        // null-valued entry.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userNo", userNo);
        params.put("targetUserNo", targetUserNo);
        params.put("pageNo", DataUtils.intToString(pageNo));
        params.put("articleCount", DataUtils.intToString(articleCount));
        params.put("pageIndexCount", DataUtils.intToString(pageIndexCount));
        return params;
    }
}
