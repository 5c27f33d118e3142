/*
 * Receives one page of GladNewsData; whatever the outcome, the call ends in
 * GladsNewsFragment.applyNewsResult.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.news.GladsNewsFragment;
import com.weldedex.minihompy.news.data.GladNewsData;

import retrofit.RetrofitError;

/**
 * A page of glad news for GladsNewsFragment (its own progress dialogs are used, so this callback
 * shows none).
 */
public class GladsNewsRequestCallback extends RestCallback<GladNewsData> {
    private final GladsNewsFragment fragment;
    private final boolean showLoading;

    public GladsNewsRequestCallback(GladsNewsFragment fragment, Context context, boolean isShow, boolean showLoading) {
        // isShow is passed unchanged to the RestCallback constructor.
        super(context, isShow);
        this.fragment = fragment;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(GladNewsData result) {
        GladsNewsFragment.applyNewsResult(fragment, result);
    }

    @Override
    public void failure(RetrofitError error) {
        // The base failure handling runs before the fragment hears of the failure; passing null
        // means applyNewsResult is called for every response, failed or not.
        super.failure(error);
        GladsNewsFragment.applyNewsResult(fragment, null);
    }
}
