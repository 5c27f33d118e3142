/*
 * Reports the end of a post deletion over the app bus instead of changing any views itself.
 */
package unnamed;

import android.content.Context;

import com.common.BusProvider;
import com.common.network.RestCallback;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.home.Minihompy2ndFragment;
import com.weldedex.minihompy.home.event.PostEditChangeEvent;

/**
 * Result of deleting the selected posts of Minihompy2ndFragment's edit mode: on success the list of
 * the tab being edited is reloaded and edit mode is left (PostEditChangeEvent with that tab).
 */
public class DeletePostsCallback extends RestCallback<CommonResultData> {
    private final Minihompy2ndFragment fragment;

    public DeletePostsCallback(Minihompy2ndFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CommonResultData result) {
        // The tab mode is read from the fragment when the result arrives, not when the request was
        // sent; the result body itself is never inspected.
        BusProvider.getInstance().post(new PostEditChangeEvent(Minihompy2ndFragment.getTabMode(fragment)));
    }
}
