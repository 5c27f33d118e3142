/*
 * Times an animation from a start clock value and a duration, reporting whether it is still
 * running and what fraction of the duration has elapsed.
 */
package com.weldedex.minihompy.write.acticon.bar;

public class ActiconInReplyView$Animation {
	final ActiconInReplyView view;
	private long startTime;
	private long duration;
	private int aniType;

	public ActiconInReplyView$Animation(ActiconInReplyView view) {
		this.view = view;
	}

	public void Animation() {
	}

	public void stop() {
		this.startTime = 0L;
	}

	public boolean DoAni() {
		boolean ret = true;
		// A start time of 0, as left by stop or by expiry, makes the elapsed time the whole clock
		// value, so the run counts as over.
		if (this.duration < System.currentTimeMillis() - this.startTime) {
			ret = false;
			this.startTime = 0L;
		}
		return ret;
	}

	public long getAniDuTime() {
		return this.duration;
	}

	public void SetAni(long aniDuTime) {
		this.duration = aniDuTime;
		this.startTime = System.currentTimeMillis();
	}

	public void SetAni(int type, long aniDuTime) {
		this.aniType = type;
		this.duration = aniDuTime;
		this.startTime = System.currentTimeMillis();
	}

	public int GetAniType() {
		return this.aniType;
	}

	public float GetPlayRate() {
		float playRate = 1.0F;
		// A finished run gives 1.0; a 500 ms run started 250 ms ago gives 0.5.
		if (DoAni()) {
			playRate = (float) (System.currentTimeMillis() - this.startTime)
					/ (float) getAniDuTime();
		}
		return playRate;
	}
}
