/*
 * Receives the home view data of a finished request and passes it to the static
 * Minihompy1stFragment.bindHomeView, together with the fragment held since construction.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.home.Minihompy1stFragment;
import com.weldedex.minihompy.home.data.MinihompyViewData;

/**
 * The home view of Minihompy1stFragment's home: kept and bound (profile, today's history pages,
 * background).
 */
public class Minihompy1stHomeViewCallback extends RestCallback<MinihompyViewData> {
    private final Minihompy1stFragment fragment;

    public Minihompy1stHomeViewCallback(Minihompy1stFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MinihompyViewData result) {
        // A cancelled callback or a null body binds nothing, so the current home view stays as it
        // was.
        if (result != null && !isCanceled()) {
            Minihompy1stFragment.bindHomeView(fragment, result);
        }
    }
}
