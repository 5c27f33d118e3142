/*
 * Off the main thread, reads the stored registration id from GcmManager and calls
 * NotiLoginTask.logout4CUCKOO with it. The Boolean outcome is only logged in onPostExecute, along
 * with the fragment.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.common.gcm.GcmManager;
import com.common.gcm.NotiLoginTask;
import com.weldedex.lib.util.CommonLog;
import com.weldedex.minihompy.setting.AlramSettingsFragment;

/**
 * Notification settings were turned off (no real subcode left): the device's push registration
 * is withdrawn from the notification server off the main thread.
 */
public class NotiSyncTask extends AsyncTask<Void, Void, Boolean> {
    private final AlramSettingsFragment fragment;
    private final GcmManager gcmManager;

    public NotiSyncTask(AlramSettingsFragment fragment, GcmManager gcmManager) {
        this.fragment = fragment;
        this.gcmManager = gcmManager;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Context context = GcmManager.getContext(gcmManager);
        String regId = gcmManager.getRegistrationId();
        // Without a stored id there is nothing to withdraw, so the task reports false without
        // calling logout4CUCKOO.
        if (regId == null) {
            return false;
        }
        return NotiLoginTask.logout4CUCKOO(context, regId);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the main thread but changes nothing in the fragment, so a failure shows only in
        // the log.
        CommonLog.logI("NotiSyncTask", "notification sync for " + fragment + ": " + result);
    }
}
