/*
 * Builds a POST to a fixed endpoint that carries two caller-supplied strings of widget and movie
 * sequence numbers. getParameters passes both strings through exactly as they were given to the
 * constructor.
 */
package com.allerio.apps.popcorn.command.mov;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.HashMap;
import java.util.Map;

// **** 팝콘 게시물 팔로우

public class MovFollowingCommand extends AbstractPostCommand<BaseVo> {

    /**
     * Both strings are stored as given; this class never splits, trims or checks their format
     * before sending.
     */
    String widgetSeqs;
    String movieSeqs;

    public MovFollowingCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> type, boolean needsAuth, String widgetSeqs, String movieSeqs) {
        super(listener, context, type, needsAuth);
        this.widgetSeqs = widgetSeqs;
        this.movieSeqs = movieSeqs;
    }

    @Override
    public String getUrl() {
        return ConstApi.Hompy.HOMPY_SEND_MOV;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> params = new HashMap<String, String>();
        // The wire keys are all lowercase, widgetseqs and movieseqs, and differ in case from the
        // field names.
        params.put("widgetseqs", widgetSeqs);
        params.put("movieseqs", movieSeqs);
        return params;
    }

}
