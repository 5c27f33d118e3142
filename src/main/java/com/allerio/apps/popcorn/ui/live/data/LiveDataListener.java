/*
 * Callback that LiveData invokes with each changed key and its new value.
 */
package com.allerio.apps.popcorn.ui.live.data;

public interface LiveDataListener {
	void notify(String key,Object value);
}
