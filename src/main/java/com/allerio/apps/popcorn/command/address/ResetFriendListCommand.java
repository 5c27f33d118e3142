/*
 * Builds a POST command that targets a per-user URL and expects a BaseVo response. The URL is
 * assembled on every getUrl call from the current user's tenant ID, so it follows whoever is
 * logged in when the request is made.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/*
 * call RESET_FRIEND_LIST + {사용자 테넌트 ID}/friend/updtall
 */
public class ResetFriendListCommand extends AbstractPostCommand<BaseVo> {

    public ResetFriendListCommand(ResultListener<BaseVo> resultListener, Context context, Class<BaseVo> clazz, boolean isStop) {
        super(resultListener, context, clazz, isStop);
    }

    @Override
    public String getUrl() {
        // The constant is joined directly to the tenant ID with no separator, so any slash must
        // already end the constant; for tenant ID "T1" the result is RESET_FRIEND_LIST +
        // "T1/friend/updtall".
        return ConstApi.Address.RESET_FRIEND_LIST + ChocoApplication.getInstance().getUserTid() + "/friend/updtall";
    }

    @Override
    public Map<String, String> getParameters() {
        return null;
    }

}
