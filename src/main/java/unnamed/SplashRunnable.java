/*
 * Runnable that starts RootHomeActivity from the splash's context and then finishes the splash,
 * unless the splash is already finishing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldedex.minihompy.root.RootHomeActivity;
import com.weldedex.minihompy.root.SplashActivity;

/**
 * End of the splash: the root router (RootHomeActivity) is started and the splash closes.
 */
public class SplashRunnable implements Runnable {
    private final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If the splash was closed before this ran, nothing is started, so leaving the splash
        // early does not launch the home screen afterwards.
        if (activity.isFinishing()) {
            return;
        }
        Context context = SplashActivity.getContext(activity);
        context.startActivity(new Intent(context, RootHomeActivity.class));
        // Finishing after the start takes the splash off the back stack.
        activity.finish();
    }
}
