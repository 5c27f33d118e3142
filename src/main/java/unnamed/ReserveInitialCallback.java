/*
 * Routes both outcomes of the first-page request into OneDegreeReserveFragment.applyResult.
 * Success passes the body with false, and failure passes null with true after the base failure
 * handling.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.news.OneDegreeReserveFragment;
import com.weldedex.minihompy.news.data.OneDegreeData;

import retrofit.RetrofitError;

/**
 * the first page of ilchon requests for OneDegreeReserveFragment: shown (or, after a failure, the list is opened for
 * the next request again).
 */
public class ReserveInitialCallback extends RestCallback<OneDegreeData> {
    private final OneDegreeReserveFragment fragment;

    public ReserveInitialCallback(OneDegreeReserveFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(OneDegreeData result) {
        // This success path is the only one among the Reserve callbacks that passes false; every
        // other path passes true.
        OneDegreeReserveFragment.applyResult(fragment, result, false);
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        // Failure makes the same call with null and true that ReserveMoreCallback makes on
        // failure.
        OneDegreeReserveFragment.applyResult(fragment, null, true);
    }
}
