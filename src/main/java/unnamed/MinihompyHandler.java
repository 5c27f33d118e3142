/*
 * Handler bound to one MinihompyActivity. Its only handled message, what == 0, calls
 * MinihompyActivity.clearExitPending on that activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.weldedex.minihompy.home.MinihompyActivity;

/**
 * Message 0, posted 3 seconds after the first back press, ends MinihompyActivity's "press back
 * again to exit" window.
 */
public class MinihompyHandler extends Handler {
    private final MinihompyActivity activity;

    public MinihompyHandler(MinihompyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored, so senders must use 0.
        if (msg.what == 0) {
            MinihompyActivity.clearExitPending(activity);
        }
    }
}
