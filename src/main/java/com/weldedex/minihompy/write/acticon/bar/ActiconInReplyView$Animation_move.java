/*
 * Moves a point in a straight line from a start position to an end position over the run. SetAni
 * stores both ends and starts the timer, and Getx and Gety read the current position.
 */
package com.weldedex.minihompy.write.acticon.bar;

public class ActiconInReplyView$Animation_move extends
		ActiconInReplyView$Animation {
	final ActiconInReplyView view4;
	float startX = 0.0F;
	float endX = 0.0F;
	float startY = 0.0F;
	float endY = 0.0F;

	public ActiconInReplyView$Animation_move(ActiconInReplyView view) {
		super(view);
		this.view4 = view;
	}

	public void Animation_fade() {
	}

	public void SetAni(int aniType, long aniDuTime, int x1, int x2, int y1,
			int y2) {
		super.SetAni(aniType, aniDuTime);
		this.startX = x1;
		this.endX = x2;
		this.startY = y1;
		this.endY = y2;
	}

	public int Getx() {
		float moveX = 0.0F;
		// Both branches give start plus (end minus start) times the rate; for example, start 100,
		// end 20 and rate 0.25 give 80.
		if (this.startX < this.endX) {
			moveX = this.startX + (this.endX - this.startX)
					* GetPlayRate();
		} else {
			moveX = this.startX - (this.startX - this.endX)
					* GetPlayRate();
		}
		return (int) moveX;
	}

	public int Gety() {
		float moveY = 0.0F;
		if (this.startY < this.endY) {
			moveY = this.startY + (this.endY - this.startY)
					* GetPlayRate();
		} else {
			moveY = this.startY - (this.startY - this.endY)
					* GetPlayRate();
		}
		return (int) moveY;
	}
}
