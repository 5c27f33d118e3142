/*
 * Maps the play rate to an alpha from 0 to 255: type 0 fades in and type 1 fades out.
 */
package com.weldedex.minihompy.write.acticon.bar;

public class ActiconInReplyView$Animation_fade extends
		ActiconInReplyView$Animation {
	final ActiconInReplyView view2;

	public ActiconInReplyView$Animation_fade(ActiconInReplyView view) {
		super(view);
		this.view2 = view;
	}

	public void Animation_fade() {
	}

	public int GetAlpha() {
		float fRst = 0.0F;

		switch (GetAniType()) {
		case 0:
			fRst = 255.0F * GetPlayRate();
			break;
		case 1:
			fRst = 255.0F - 255.0F * GetPlayRate();
		}

		// Other types give 0, and fractions truncate, so a rate of 0.5 gives 127.
		return (int) fRst;
	}
}
