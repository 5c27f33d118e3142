/*
 * Declares a POST command for the change-default-avatar endpoint whose response is bound to
 * ChangeDefAvatModel. The constructor passes its arguments straight through.
 */
package com.allerio.apps.popcorn.command.avatar;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.avatar.ChangeDefAvatModel;

import java.util.Map;

public class ChangeDefaultMyAvatarCommand extends AbstractPostCommand<ChangeDefAvatModel> {
    public ChangeDefaultMyAvatarCommand(ResultListener<ChangeDefAvatModel> resultListener, Context context, Class<ChangeDefAvatModel> clazz, boolean isStop) {
        super(resultListener, context, clazz, isStop);
    }

    @Override
    public String getUrl() {
        return ConstApi.Avatar.API_CHANGE_DEFAULT_MY_AVATAR;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null, so which avatar becomes the default is not set here.
        return null;
    }
}
