/*
 * Rest callback built with the base class's isShow flag. On success it hands the PopupData and the
 * stored context to the static NotLoginMinihompyActivity.showPopupData, unless the activity is
 * finishing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.notlogin.NotLoginMinihompyActivity;
import com.weldedex.minihompy.root.data.PopupData;

/**
 * The popup/update notice answer of the home screens: the update check and the first popup are
 * shown while the asking screen is still open.
 */
public class PopupCallback extends RestCallback<PopupData> {
    private final Activity activity;
    private final Context context;

    public PopupCallback(Activity activity, Context context, boolean isShow) {
        super(context, isShow);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onSuccess(PopupData result) {
        // Once the asking activity is finishing, the answer is dropped and no popup is attempted.
        if (activity.isFinishing()) {
            return;
        }
        NotLoginMinihompyActivity.showPopupData(context, result);
    }
}
