/*
 * Describes the POST request for a timeline event, parsed as TimeLineEventResult: it names a fixed
 * ConstApi endpoint and supplies no parameter map.
 */
package com.allerio.apps.popcorn.command.timeline;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.timeline.TimeLineEventResult;

import java.util.Map;

public class TimeLineEventCommand extends AbstractPostCommand<TimeLineEventResult> {

    /**
     * The listener, context, result class and server flag go unchanged to AbstractPostCommand.
     */
    public TimeLineEventCommand(ResultListener<TimeLineEventResult> listener, Context context, Class<TimeLineEventResult> objClass, boolean isPopcornServer) {
        super(listener, context, objClass, isPopcornServer);
    }

    @Override
    public String getUrl() {
        return ConstApi.Timeline.TIMELINE_EVENT;
    }

    @Override
    public Map<String, String> getParameters() {
        // Null, not an empty map, is returned.
        return null;
    }
}
