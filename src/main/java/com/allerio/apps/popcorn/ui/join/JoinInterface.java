/*
 * Declares one callback that receives a joinUserInfo on the next action.
 */
package com.allerio.apps.popcorn.ui.join;

import com.allerio.apps.popcorn.model.join.joinUserInfo;

public interface JoinInterface{

	public void onClickNext(joinUserInfo userInfo);
}
