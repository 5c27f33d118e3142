/*
 * Ends the chained ilchon request of the both-options path. On success it shows the combined toast
 * and resyncs FriendsManager; onFail is not overridden, so failures get RestCallback's own
 * handling.
 */
package com.allerio.apps.popcorn.ui.address.controller;

import android.content.Context;

import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.RestCallback;
import com.weldedex.minihompy.ilchon.data.IlchonRequestData;

/**
 * Success callback for the ilchon request started from the combined ilchon and follow dialog. It
 * shows the combined success toast and resyncs friends.
 */
class PeopleRequestIlchonFollowSuccessClosure extends RestCallback<IlchonRequestData> {
    /**
     * Kept only to reach the dialog listener's context for the toast.
     */
    final PeopleRequestIlchonFollowPositiveClosure closure;

    PeopleRequestIlchonFollowSuccessClosure(PeopleRequestIlchonFollowPositiveClosure closure, Context activity, boolean debug) {
        super(activity, debug);
        this.closure = closure;
    }

    @Override
    public void onSuccess(IlchonRequestData item) {
        ToastManager.showToast(closure.context, R.string.str_ilchon_following_success);
        FriendsManager.syncFriends();
    }
}
