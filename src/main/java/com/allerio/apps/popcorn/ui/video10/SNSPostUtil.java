/*
 * Helpers for sharing a recorded video: building its posting page URL, publishing a Graph API post
 * to the current Facebook user's feed with the SDK's current access token, and passing the
 * auto-posting choice through to PopcornSNSPostingLayout.
 */
package com.allerio.apps.popcorn.ui.video10;

import android.os.Bundle;

import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.widget.layout.PopcornSNSPostingLayout;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.Set;

import timber.log.Timber;

/**
 * Posting of a recorded video to the user's Facebook feed, and the stored auto-posting choice.
 */
public final class SNSPostUtil {

    private SNSPostUtil() {
    }

    /**
     * The web page of a posted movie, for example movie "12" of board type "M" gives POST_MOVIE
     * + "contentNo=12&contentTypeCode=M".
     */
    public static String makePostingUrl(String movSeq, String boardType) {
        return ConstApi.Posting.POST_MOVIE + "contentNo=" + movSeq + "&" + "contentTypeCode=" + boardType;
    }

    /**
     * Posts to the feed. False when there is no Facebook token or the token lacks the email
     * permission; otherwise the post is sent in the background and true is returned.
     */
    public static boolean facebookPublishStory(Bundle params) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Null when no Facebook user is logged in through the SDK.
        if (accessToken == null) {
            return false;
        }
        Set<String> permissions = accessToken.getPermissions();
        // A null permission set is not treated as a missing email permission, so the post is still
        // sent.
        if (permissions != null && !permissions.contains("email")) {
            return false;
        }
        // The request runs asynchronously and its outcome is only logged, so a true return means
        // sent, not succeeded.
        new GraphRequest(accessToken, "/me/feed", params, HttpMethod.POST, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Timber.d("facebookPublishStory(): %s", response);
            }
        }).executeAsync();
        return true;
    }

    /** Stores the auto-posting choice ("Y" or "N") under the given setting key. */
    public static boolean setSNSAutoPosting(String key, String value) {
        // The return value is whatever PopcornSNSPostingLayout reports for the store.
        return PopcornSNSPostingLayout.setSNSAutoPosting(key, value);
    }
}
