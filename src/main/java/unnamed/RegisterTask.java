/*
 * In the background step, reuses or creates the static GoogleCloudMessaging instance kept by
 * GcmManager, registers with GcmManager.SENDER_ID and saves the id through saveRegistrationIdFor.
 * Back on the main thread, onPostExecute starts a NotiLoginTask with true for any non-blank id.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.common.gcm.GcmManager;
import com.common.gcm.NotiLoginTask;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.weldedex.lib.util.CommonLog;
import com.weldedex.lib.util.StringUtils;

import java.io.IOException;

/**
 * Registers the device with GCM off the main thread, stores the registration id with the app
 * version through GcmManager, and then reports it to the server with NotiLoginTask.
 */
public class RegisterTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = "RegisterTask";
    private final GcmManager manager;

    public RegisterTask(GcmManager manager) {
        this.manager = manager;
    }

    @Override
    protected String doInBackground(Void... params) {
        Context context = GcmManager.getContext(manager);
        try {
            GoogleCloudMessaging gcm = GcmManager.getGcm();
            // The instance is created only when none is stored. It is kept through setGcm, whose
            // return value is used here, so later tasks reuse it.
            if (gcm == null) {
                gcm = GcmManager.setGcm(GoogleCloudMessaging.getInstance(context));
            }
            // register blocks on the network, which is why it runs in doInBackground. A failure
            // arrives as the IOException caught below.
            String regId = gcm.register(GcmManager.SENDER_ID);
            CommonLog.logI(TAG, "Device registered, registration ID=" + regId);
            GcmManager.saveRegistrationIdFor(manager, regId);
            return regId;
        } catch (IOException e) {
            CommonLog.logE(TAG, "Error :" + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String regId) {
        // Blank ids are skipped as well as null ones.
        if (!StringUtils.isBlank(regId)) {
            new NotiLoginTask(GcmManager.getContext(manager), regId).execute(true);
        }
    }
}
