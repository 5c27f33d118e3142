/*
 * Command for the hompy header story endpoint in ConstApi.Hompy.HOMPY_HEADER_STORY_NEW, reading
 * its reply as TimeLineContents from the timeline model package.
 */
package com.allerio.apps.popcorn.command.hompy;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.timeline.TimeLineContents;

import java.util.Map;

/**
 * 홈피 top 스토리 표시
 *
 */
public class HompyStoryCommand extends AbstractPostCommand<TimeLineContents> {

    /**
     * Arguments pass unchanged to AbstractPostCommand.
     */
    public HompyStoryCommand(ResultListener<TimeLineContents> listener, Context context, Class<TimeLineContents> clazz,
            boolean callback) {
        super(listener, context, clazz, callback);
    }

    @Override
    public String getUrl() {
        return ConstApi.Hompy.HOMPY_HEADER_STORY_NEW;
    }

    @Override
    public Map<String, String> getParameters() {
        // No parameter map is built; null is returned.
        return null;
    }

}
