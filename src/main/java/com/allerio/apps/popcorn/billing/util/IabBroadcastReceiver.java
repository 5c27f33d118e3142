package com.allerio.apps.popcorn.billing.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for the Google Play purchases-updated broadcast
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Listener interface
	 */
	public interface IabBroadcastListener {
		void receivedBroadcast();
	}

	/**
	 * Broadcast Action (receive action name)
	 */
	public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

	/** Broadcast Listener */
	private final IabBroadcastListener listener;

	/**
	 * A null listener is accepted; onReceive then ignores every broadcast.
	 */
	public IabBroadcastReceiver(IabBroadcastListener listener) {
		this.listener = listener;
	}

	/**
	 * Forwards the received broadcast to the listener's receivedBroadcast()
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener may be null, in which case broadcasts are received and silently dropped
		// rather than throwing.
		if(listener != null) {
			listener.receivedBroadcast();
		}
	}
}
