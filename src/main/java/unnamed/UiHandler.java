/*
 * The handler keeps the activity given to its constructor and, on its looper's thread, passes only
 * what == 0 to the activity's static clearExitPending; it drops any other message code without
 * effect.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.weldedex.minihompy.notlogin.NotLoginMinihompyActivity;

/**
 * Message 0, posted 3 seconds after the first back press, ends NotLoginMinihompyActivity's
 * "press back again to exit" window.
 */
public class UiHandler extends Handler {
    private final NotLoginMinihompyActivity activity;

    public UiHandler(NotLoginMinihompyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            NotLoginMinihompyActivity.clearExitPending(activity);
        }
    }
}
