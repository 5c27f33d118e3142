/*
 * Animation subclass whose GetY returns 0 at every moment, so it adds no vertical offset.
 */
package com.weldedex.minihompy.write.acticon.bar;

public class ActiconInReplyView$Animation_jump extends
		ActiconInReplyView$Animation {
	final ActiconInReplyView view3;

	public ActiconInReplyView$Animation_jump(ActiconInReplyView view) {
		super(view);
		this.view3 = view;
	}

	public void Animation_fade() {
	}

	public int GetY() {
		return (int) 0.0F;
	}
}
