/*
 * Same routing as RequestInitialCallback, except that success also passes true. For a further page
 * the third argument is therefore true on both paths.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.news.OneDegreeRequestFragment;
import com.weldedex.minihompy.news.data.OneDegreeData;

import retrofit.RetrofitError;

/**
 * a further page of ilchon requests for OneDegreeRequestFragment: shown (or, after a failure, the list is opened for
 * the next request again).
 */
public class RequestMoreCallback extends RestCallback<OneDegreeData> {
    private final OneDegreeRequestFragment fragment;

    public RequestMoreCallback(OneDegreeRequestFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(OneDegreeData result) {
        // Success and failure differ here only in the data passed: the body or null.
        OneDegreeRequestFragment.applyResult(fragment, result, true);
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        // The base failure handling runs first, then the fragment is given null.
        OneDegreeRequestFragment.applyResult(fragment, null, true);
    }
}
