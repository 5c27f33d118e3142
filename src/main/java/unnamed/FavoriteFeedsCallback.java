/*
 * Feeds the favorites news response, or a missing one, into NewFeedsFragment through its single
 * entry point, applyFeeds.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.news.NewFeedsFragment;
import com.weldedex.minihompy.news.data.FriendNews;

import retrofit.RetrofitError;

/**
 * The news of the user's favorites for NewFeedsFragment.
 */
public class FavoriteFeedsCallback extends RestCallback<FriendNews> {
    private final NewFeedsFragment fragment;

    public FavoriteFeedsCallback(NewFeedsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(FriendNews result) {
        NewFeedsFragment.applyFeeds(fragment, result);
    }

    @Override
    public void failure(RetrofitError error) {
        // The base RestCallback failure handling runs first, and then null goes to applyFeeds, so
        // a failed load reaches the fragment by the same path as a success.
        super.failure(error);
        NewFeedsFragment.applyFeeds(fragment, null);
    }
}
