/*
 * Declares a POST command for the avatar list endpoint whose response is bound to AvatarListModel.
 * Its constructor takes a DefaultResultListener, which must be assignable to the base
 * ResultListener type for the super call to compile.
 */
package com.allerio.apps.popcorn.command.avatar;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.avatar.AvatarListModel;

import java.util.Map;

public class AvatarTargetListCommand extends AbstractPostCommand<AvatarListModel> {
    public AvatarTargetListCommand(DefaultResultListener<AvatarListModel> resultListener, Context context, Class<AvatarListModel> clazz, boolean isStop) {
        super(resultListener, context, clazz, isStop);
    }

    @Override
    public String getUrl() {
        return ConstApi.Avatar.API_AVATAR_LIST;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null, so no filtering values are sent by this class.
        return null;
    }
}
