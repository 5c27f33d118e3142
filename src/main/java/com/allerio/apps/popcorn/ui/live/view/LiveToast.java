/*
 * Shows a toast that uses a custom inflated layout holding the given message, instead of the
 * default toast view.
 */
package com.allerio.apps.popcorn.ui.live.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allerio.apps.popcorn.utils.DensityUtil;
import com.pelridor.minihompy.R;

public class LiveToast {
	public static void show(Context context, String message, int duration) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.live_toast_layout, null);
		TextView tv = (TextView) layout.findViewById(R.id.toast_text_view);
		tv.setText(message);
		Toast toast = new Toast(context);
		toast.setView(layout);
		// The 67 dp offset is converted to pixels, so the gap above the bottom edge is the same on
		// any screen density.
		toast.setGravity(Gravity.BOTTOM, 0, (int)DensityUtil.convertDpToPixel(67.0F));
		toast.setDuration(duration);
		toast.show();
	}
}
