/*
 * Holds the state every Player implementation shares: the local path, a status that starts at
 * IDLE, the length of one pass, and the pass counters. It also forwards state changes to at most
 * one optional listener. Subclasses call the protected on* methods after they change status. Each
 * of those methods reads the listener field once into a local variable, so a listener cleared by
 * another thread between the null check and the call cannot cause a NullPointerException.
 */
package com.allerio.apng;

/**
 * State shared by the players: the file to play, the Player status (IDLE, PREPARED, PLAYED...),
 * the duration of one pass in milliseconds and the pass counting (repeatCount 0 or less never
 * completes). The on* methods tell the listener about state changes.
 */
public abstract class AbstractPlayer implements Player {
	/** Local file path of the data to play. */
	public String path;

	public int status = IDLE;

	/** Milliseconds of one pass. */
	public int duration;

	/** Passes to play before completing. */
	public int repeatCount;

	/** Passes played since prepare or rewind. */
	public int currentRepeatCount;

	/**
	 * Holds a single listener: setting a new one replaces the old one, and setting null turns off
	 * every callback.
	 */
	private PlayerListener playerListener;

	@Override
	public void setPlayerListener(PlayerListener listener) {
		this.playerListener = listener;
	}

	protected void onPrepared() {
		PlayerListener listener = playerListener;
		if (listener != null) {
			listener.onPrepared(this);
		}
	}

	protected void onPlayed() {
		PlayerListener listener = playerListener;
		if (listener != null) {
			listener.onPlayed(this);
		}
	}

	protected void onStopped() {
		PlayerListener listener = playerListener;
		if (listener != null) {
			listener.onStopped(this);
		}
	}

	protected void onCompleted() {
		PlayerListener listener = playerListener;
		if (listener != null) {
			listener.onCompleted(this);
		}
	}

	protected void onErred(Exception error) {
		PlayerListener listener = playerListener;
		if (listener != null) {
			listener.onErred(this, error);
		}
	}
}
