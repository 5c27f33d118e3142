/*
 * Handles two broadcast actions. The start action calls startService only when logged in with a
 * migrated account. The check action reinitializes the service whenever isServiceRunning reports
 * it down, with no login check. A null intent or any other action does nothing.
 */
package com.allerio.apps.popcorn.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allerio.apps.popcorn.ChocoApplication;

public class ChocoServiceReceiver extends BroadcastReceiver {
	public static final String ACTION_ON_START_CHOCO_SERVICE = "com.pelridor.minihompy.service.action.ACTION_ON_START_CHOCO_SERVICE";
	public static final String ACTION_CHECK_CHOCO_SERVICE = "com.pelridor.minihompy.service.action.ACTION_CHECK_CHOCO_SERVICE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;

		final String action = intent.getAction();

		ChocoApplication app = ChocoApplication.getInstance();
		ChocoServiceManager serviceManager = app.getChocoServiceManager();
		if (ACTION_ON_START_CHOCO_SERVICE.equals(action)) {
			if(app.isLogedInWithMigratedAccount()) {
				serviceManager.startService();
			}
		} else if (ACTION_CHECK_CHOCO_SERVICE.equals(action)) {
			if (!serviceManager.isServiceRunning()) {
				serviceManager.initializeService();
			}
		}
	}
}
