/*
 * Applies the result of a gate text change: the stored profile is updated, then the fragment's
 * display, then a toast is shown.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.lib.util.ToastUtils;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.setting.GateTextFragment;
import com.weldedex.minihompy.user.UserManager;

/**
 * The home after its gate text was changed: the returned text is shown in the fragment and kept
 * as the user's description.
 */
public class HomeSetCallback extends RestCallback<MinihompyViewData> {
    private final GateTextFragment fragment;
    private final Context context;

    public HomeSetCallback(GateTextFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onSuccess(MinihompyViewData result) {
        // A missing result or owner ends the call here, with no update and no toast.
        if (result == null || result.owner == null) {
            return;
        }
        // The profile is stored even after a cancel, so the saved data matches the server once the
        // screen is gone.
        UserManager.setChangeProfile(context, null, result.owner.description);
        // A canceled request skips only the fragment's views.
        if (!isCanceled()) {
            GateTextFragment.applyHomeDataTo(fragment, result);
        }
        ToastUtils.showShort("대문글이 변경되었습니다.", context);
    }
}
