/*
 * Turns a successful celebrity list request into a new CelebAdapter, installed on the activity
 * through its static setter; a null result leaves the current adapter in place. The isShow flag
 * goes only to the RestCallback constructor, and no failure method is overridden here.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.ilchon.data.CelebrityData;
import com.weldedex.minihompy.notlogin.CelebAdapter;
import com.weldedex.minihompy.notlogin.NotLoginMinihompyActivity;

import java.util.List;

/**
 * The celebrity list of NotLoginMinihompyActivity's drawer: shown in its celebrity grid.
 */
public class CelebCallback extends RestCallback<List<CelebrityData>> {
    private final NotLoginMinihompyActivity activity;
    private final Context context;

    public CelebCallback(NotLoginMinihompyActivity activity, Context context, boolean isShow) {
        super(context, isShow);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onSuccess(List<CelebrityData> result) {
        if (result != null) {
            NotLoginMinihompyActivity.setCelebAdapter(activity, new CelebAdapter(context, result));
        }
    }
}
