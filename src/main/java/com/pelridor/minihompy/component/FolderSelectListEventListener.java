/*
 * Callback interface for list selection events, passing a view and two ints.
 */
package com.pelridor.minihompy.component;

import android.view.View;

public interface FolderSelectListEventListener {
	public void ListEventListener(View v, int i, int type);
}
