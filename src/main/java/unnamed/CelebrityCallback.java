/*
 * Works like CelebCallback but for MinihompyActivity: the adapter is set only when a result
 * arrived and the activity's celebrity list view exists, so a response that comes while that view
 * is unset changes nothing. It uses RestCallback's one-argument constructor.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.home.MinihompyActivity;
import com.weldedex.minihompy.ilchon.data.CelebrityData;
import com.weldedex.minihompy.notlogin.CelebAdapter;

import java.util.List;

/**
 * The celebrity list of the logged-out MinihompyActivity: shown in its celebrity grid.
 */
public class CelebrityCallback extends RestCallback<List<CelebrityData>> {
    private final MinihompyActivity activity;
    private final Context context;

    public CelebrityCallback(MinihompyActivity activity, Context context) {
        super(context);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onSuccess(List<CelebrityData> result) {
        if (result != null && activity.celebListView != null) {
            MinihompyActivity.setCelebAdapter(activity, new CelebAdapter(context, result));
        }
    }
}
