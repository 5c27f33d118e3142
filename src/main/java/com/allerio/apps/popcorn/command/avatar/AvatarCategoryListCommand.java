/*
 * Declares a POST command for the avatar category endpoint whose response is bound to
 * AvatarCategoryListModel. The constructor passes its arguments straight to the base command.
 */
package com.allerio.apps.popcorn.command.avatar;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.avatar.AvatarCategoryListModel;

import java.util.Map;

public class AvatarCategoryListCommand extends AbstractPostCommand<AvatarCategoryListModel> {
    public AvatarCategoryListCommand(ResultListener<AvatarCategoryListModel> resultListener, Context context, Class<AvatarCategoryListModel> clazz, boolean isStop) {
        super(resultListener, context, clazz, isStop);
    }

    @Override
    public String getUrl() {
        return ConstApi.Avatar.API_AVATAR_CATEGORY;
    }

    @Override
    public Map<String, String> getParameters() {
        // No request parameters are built; null is returned rather than an empty map.
        return null;
    }
}
