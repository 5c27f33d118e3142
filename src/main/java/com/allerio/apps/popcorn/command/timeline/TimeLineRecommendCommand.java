package com.allerio.apps.popcorn.command.timeline;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractGetCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.timeline.TimeLineWeldedexRecommendationResult;

import java.util.Map;

/**
 * Describes the GET request for timeline recommendation data, parsed as
 * TimeLineWeldedexRecommendationResult: it names a fixed ConstApi endpoint and supplies no
 * parameter map.
 */
public class TimeLineRecommendCommand extends AbstractGetCommand<TimeLineWeldedexRecommendationResult> {

    /**
     * All four arguments go unchanged to AbstractGetCommand.
     */
    public TimeLineRecommendCommand(ResultListener<TimeLineWeldedexRecommendationResult> listener, Context context, Class<TimeLineWeldedexRecommendationResult> objClass, boolean isPopcornServer) {
        super(listener, context, objClass, isPopcornServer);
    }

    @Override
    public String getUrl() {
        return ConstApi.Timeline.TIMELINE_RECOMMEND_DATA;
    }

    @Override
    public Map<String, String> getParameters() {
        // Null, not an empty map, is returned.
        return null;
    }
}
