/*
 * Describes the GET request for a user's timeline group list, parsed as TimeLineGroupListResult;
 * the user id given at construction is used both as a request parameter and inside the endpoint
 * path.
 */
package com.allerio.apps.popcorn.command.timeline;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractGetCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.timeline.TimeLineGroupListResult;

import java.util.HashMap;
import java.util.Map;

public class TimeLineGroupListCommand extends AbstractGetCommand<TimeLineGroupListResult> {

    /**
     * Set once by the constructor and read by both getParameters and getUrl.
     */
    private String userTid;

    public TimeLineGroupListCommand(ResultListener<TimeLineGroupListResult> listener, Context context, Class<TimeLineGroupListResult> objClass, boolean isPopcornServer, String userTid) {
        super(listener, context, objClass, isPopcornServer);
        this.userTid = userTid;
    }

    @Override
    public Map<String, String> getParameters() {
        // A fresh map on each call; a null userTid is stored as a null value.
        Map<String, String> map = new HashMap<String, String>();

        map.put("userTid", userTid);
        return map;
    }

    @Override
    public String getUrl() {
        // The id fills the format placeholder of the endpoint template; if the template has none,
        // the extra argument is ignored.
        return String.format(ConstApi.Timeline.TIMELINE_GROUP_LIST, userTid);
    }
}
