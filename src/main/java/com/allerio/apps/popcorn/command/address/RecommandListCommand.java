/*
 * Defines a POST command for the ConstApi.Address.RECOMMAND_LIST endpoint whose response is bound
 * to FriendResult. All four constructor arguments go to the base command unchanged, and this class
 * only supplies the URL.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.addr.FriendResult;

import java.util.Map;

public class RecommandListCommand extends AbstractPostCommand<FriendResult> {
    public RecommandListCommand(ResultListener<FriendResult> resultListener, Context context, Class<FriendResult> clazz, boolean isStop) {
        super(resultListener, context, clazz, isStop);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.RECOMMAND_LIST;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null rather than an empty map, so this command adds no request parameters of its
        // own.
        return null;
    }

}
