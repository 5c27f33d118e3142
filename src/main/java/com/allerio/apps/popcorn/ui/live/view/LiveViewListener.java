/*
 * Callback that LiveView uses to pass window events on.
 */
package com.allerio.apps.popcorn.ui.live.view;

public abstract interface LiveViewListener {
	public abstract void notify(int which, int action, Object data, Object ext);
}
