/*
 * Fire-and-forget helper that reports one play of a movie by building and running a
 * MovieCountCommand.
 */
package com.allerio.apps.popcorn.command.common;

import android.content.Context;

import com.allerio.apps.popcorn.command.movie.MovieCountCommand;
import com.allerio.apps.popcorn.model.common.BaseVo;

import org.apache.commons.lang.StringUtils;

public class CommonCommand {
    public static void increaseMoviePlayCount(Context context, final String contentTypeCode, final String contentNo) {
        // StringUtils.isEmpty treats both null and "" as empty, so a missing type code or content
        // number sends nothing.
        if (StringUtils.isEmpty(contentTypeCode) || StringUtils.isEmpty(contentNo))
            return;
        // The null listener means no result comes back to the caller, and false means no indicator
        // is shown.
        MovieCountCommand command = new MovieCountCommand(null, context, BaseVo.class, false);
        command.add("contentTypeCode", contentTypeCode);
        command.add("contentNo", contentNo);
        command.execute();
    }
}
