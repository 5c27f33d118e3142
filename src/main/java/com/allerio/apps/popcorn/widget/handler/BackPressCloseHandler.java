package com.allerio.apps.popcorn.widget.handler;

import android.app.Activity;
import android.widget.Toast;

import com.pelridor.minihompy.R;

/**
 * Finishes the activity when back is pressed twice within two seconds;
 * the first press shows a guide toast.
 */
public class BackPressCloseHandler {

	private long lastBackPressTime = 0;
	private Toast toast;
	private Activity activity;

	public BackPressCloseHandler(Activity activity) {
		this.activity = activity;
	}

	public void onBackPressed() {
		// With lastBackPressTime at 0 the first press always lands here and shows the guide; the
		// window is 2000 ms, so a press at t=1000 after one at t=0 finishes.
		if (System.currentTimeMillis() > lastBackPressTime + 2000) {
			lastBackPressTime = System.currentTimeMillis();
			showGuide();
			return;
		}
		// This always holds once the first branch returned, and toast is set by the earlier
		// showGuide call.
		if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
			activity.finish();
			toast.cancel();
		}
	}

	/**
	 * Replaces the stored toast each time, so only the latest one is cancelled on exit.
	 */
	public void showGuide() {
		toast = Toast.makeText(activity, R.string.backpress_alert_twice_finish, Toast.LENGTH_SHORT);
		toast.show();
	}
}
