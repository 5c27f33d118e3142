/*
 * Splits logout across threads: push unregistration runs in doInBackground, then local logout and
 * navigation run in onPostExecute.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.common.gcm.GcmManager;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.setting.SettingsFragment;

/**
 * Logs out: the push registration is withdrawn off the main thread, then the stored user and
 * settings are cleared; with bLogoutUi the login screen is opened in place of the current one.
 */
public class LogoutTask extends AsyncTask<Void, Void, Void> {
    private final boolean bLogoutUi;
    /**
     * Used on both threads: for the GcmManager in the background, and for logout and navigation
     * afterwards.
     */
    private final Context context;

    public LogoutTask(boolean bLogoutUi, Context context) {
        this.bLogoutUi = bLogoutUi;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        GcmManager gcmManager = GcmManager.getInstance(context);
        if (gcmManager.isRegistred()) {
            gcmManager.unregister();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs only after the background step has returned, so stored data is cleared only once
        // unregistration is done.
        SettingsFragment.logout(context);
        if (bLogoutUi) {
            NavigationUtil.goToLogin(context);
            // Only an Activity can be finished; with any other Context the login screen opens and
            // nothing is closed.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}
