/*
 * Describes the POST request that reacts to a post and returns a list parsed as
 * ReactAndListResult: it names a fixed endpoint from ConstApi and sends no parameter map.
 */
package com.allerio.apps.popcorn.command.timeline;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.timeline.ReactAndListResult;

import java.util.Map;

public class ReactByPostAndListCommand extends AbstractPostCommand<ReactAndListResult> {

    /**
     * The listener, context, result class and server flag go unchanged to AbstractPostCommand.
     */
    public ReactByPostAndListCommand(ResultListener<ReactAndListResult> listener, Context context, Class<ReactAndListResult> objClass, boolean isPopcornServer) {
        super(listener, context, objClass, isPopcornServer);
    }

    @Override
    public String getUrl() {
        return ConstApi.Timeline.REACT_AND_LIST_FOR_POST;
    }

    @Override
    public Map<String, String> getParameters() {
        // Null, not an empty map, is returned.
        return null;
    }
}
