/*
 * Handles the OK tap of a two-option dialog for the user number given at construction. onClick
 * picks one of three paths from the checked states, starts the matching PeopleRequest call and
 * dismisses the dialog at once. Each path ends in a success callback that shows a toast and
 * resyncs FriendsManager. When both options are checked, the ilchon call is chained from the
 * follow's success and reports through PeopleRequestIlchonFollowSuccessClosure, which reads this
 * object's context.
 */
package com.allerio.apps.popcorn.ui.address.controller;

import android.content.Context;
import android.view.View;

import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.network.RestCallback;
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.ilchon.data.IlchonRequestData;

/**
 * Dialog listener for the two-option request dialog: index 0 is the ilchon option and index 1 the
 * following option, as the branches in onClick read them.
 */
class PeopleRequestIlchonFollowPositiveClosure extends CustomDialogBuilder.OnMultiListPositiveListener {
    /**
     * The builder whose dialog onClick dismisses; it need not be the same builder as the
     * outerBuilder used for the super call.
     */
    final CustomDialogBuilder dialogBuilder;
    final String userNo;
    final Context context;
    final PeopleRequest request;

    /**
     * str is stored as userNo and sent with every request; outerBuilder only supplies the
     * enclosing instance for the inner superclass.
     */
    PeopleRequestIlchonFollowPositiveClosure(final PeopleRequest request, CustomDialogBuilder outerBuilder, Context context, String str, CustomDialogBuilder customDialogBuilder) {
        // Qualified super call is required because the listener is an inner class of
        // CustomDialogBuilder and needs an enclosing builder instance.
        outerBuilder.super();
        this.request = request;
        this.context = context;
        this.userNo = str;
        this.dialogBuilder = customDialogBuilder;
    }

    /**
     * checkedStates must hold at least two entries when index 0 is checked, because index 1 is
     * then read. Traced through the branches: {true, true} follows, then sends ilchon and shows
     * the combined toast; {true, false} sends only ilchon; {false, anything} only follows.
     */
    @Override
    public void onClick(View v, boolean[] checkedStates) {
        // Both checked: following is requested first and the ilchon request is chained from its
        // success callback, so a failed follow sends no ilchon request.
        if (checkedStates[0] && checkedStates[1]) {
            // Follow first; the ilchon request is sent once following succeeded.
            final PeopleRequestIlchonFollowSuccessClosure ilchonCallback = new PeopleRequestIlchonFollowSuccessClosure(this, this.context, false);
            RestCallback followingCallback = new RestCallback(this.context, false) {
                @Override
                public void onSuccess(Object data) {
                    // The cast assumes the follow call delivers FavoritePeopleData; any other type
                    // throws ClassCastException here.
                    requestIlchonAfterFollow((FavoritePeopleData) data);
                }

                public void requestIlchonAfterFollow(FavoritePeopleData data) {
                    PeopleRequestIlchonFollowPositiveClosure.this.request.requestIlchon(PeopleRequestIlchonFollowPositiveClosure.this.userNo,
                            PeopleRequestIlchonFollowPositiveClosure.this.context.getString(R.string.str_ilchon),
                            PeopleRequestIlchonFollowPositiveClosure.this.context.getString(R.string.str_ilchon), ilchonCallback);
                }
            };
            // Only the follow call is started here; the ilchon call runs later from the callback.
            this.request.requestFollowing(this.userNo, followingCallback);
        } else if (checkedStates[0]) {
            RestCallback ilchonCallback = new RestCallback(this.context, false) {
                @Override
                public void onSuccess(Object data) {
                    showIlchonSuccess((IlchonRequestData) data);
                }

                public void showIlchonSuccess(IlchonRequestData data) {
                    ToastManager.showToast(PeopleRequestIlchonFollowPositiveClosure.this.context, R.string.str_ilchon_success);
                    // Friends are resynced only on success; a failed request leaves the friend
                    // data untouched by this class.
                    FriendsManager.syncFriends();
                }
            };
            this.request.requestIlchon(this.userNo, this.context.getString(R.string.str_ilchon), this.context.getString(R.string.str_ilchon), ilchonCallback);
        } else {
            // Reached whenever index 0 is unchecked, whatever index 1 holds, so even a dialog with
            // nothing checked sends a follow request.
            RestCallback followingCallback = new RestCallback(this.context, false) {
                @Override
                public void onSuccess(Object data) {
                    showFollowingSuccess((FavoritePeopleData) data);
                }

                public void showFollowingSuccess(FavoritePeopleData data) {
                    ToastManager.showToast(PeopleRequestIlchonFollowPositiveClosure.this.context, R.string.str_following_success);
                    FriendsManager.syncFriends();
                }
            };
            this.request.requestFollowing(this.userNo, followingCallback);
        }
        // The dialog is dismissed right away, before any request completes; results surface only
        // as toasts.
        this.dialogBuilder.getDialog().dismiss();
    }
}
