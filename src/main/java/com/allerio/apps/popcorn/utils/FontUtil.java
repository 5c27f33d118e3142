/*
 * Static methods that take an activity plus a view or view group; each body is empty, so a call
 * has no effect.
 */
package com.allerio.apps.popcorn.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class FontUtil
{
	public static void loadTypeFace(Activity activity)
	{
		
	}
	
	public static void setFont(Activity activity, View view) {
		
	}

	public static void setFont(Activity activity, ViewGroup container) {
		
	}
}
