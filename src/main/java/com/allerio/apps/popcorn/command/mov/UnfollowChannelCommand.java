/*
 * Sends a POST to the unfollow-channel endpoint that names one follow record by its int sequence.
 * It also sends the user number, which it reads from the ChocoApplication singleton rather than
 * taking it from the caller.
 */
package com.allerio.apps.popcorn.command.mov;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.mov.FollowChannelModel;

import java.util.HashMap;
import java.util.Map;

public class UnfollowChannelCommand extends AbstractPostCommand<FollowChannelModel> {

    int followSeq;
    public UnfollowChannelCommand(ResultListener<FollowChannelModel> listener, Context context, Class<FollowChannelModel> type, boolean needsAuth, int followSeq) {
        super(listener, context, type, needsAuth);
        this.followSeq = followSeq;
    }

    @Override
    public String getUrl() {
        return ConstApi.Vod.API_UNFOLLOW_CHANNEL;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> params = new HashMap<String, String>();
        // The user number is read each time getParameters runs, not at construction, so the value
        // current at that moment is the one sent.
        params.put("userNo",ChocoApplication.getInstance().getUserNo());
        // String.valueOf turns the int into text; for example, followSeq 42 is sent as "42".
        params.put("followSeq", String.valueOf(followSeq));

        return params;
    }
}
