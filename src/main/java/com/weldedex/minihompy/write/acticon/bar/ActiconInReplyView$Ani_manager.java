/*
 * Owns one fade animation and one move animation for a view. Callers start the fade with
 * startFade, then poll GetAlpha, GetX and GetY until isDone reports true; each getter looks up its
 * animation by type code and returns 0 if none is found.
 */
package com.weldedex.minihompy.write.acticon.bar;

import java.util.ArrayList;

public class ActiconInReplyView$Ani_manager {
	final ActiconInReplyView view;
	ArrayList<ActiconInReplyView$Ani_manager$ListItem> items;

	public ActiconInReplyView$Ani_manager(ActiconInReplyView view) {
		this.view = view;

		this.items = new ArrayList<ActiconInReplyView$Ani_manager$ListItem>();
		// Item codes matter here: findAnimation casts by code, so code 0 must stay a fade and code
		// 1 a move.
		this.items.add(new ActiconInReplyView$Ani_manager$ListItem(this, 0));
		this.items.add(new ActiconInReplyView$Ani_manager$ListItem(this, 1));
	}

	void startFade(int aniType, long aniDuTime) {
		ActiconInReplyView$Animation_fade ani = (ActiconInReplyView$Animation_fade) findAnimation(0);
		if (ani != null)
			ani.SetAni(aniType, aniDuTime);
	}
	
	public int GetAlpha() {
		ActiconInReplyView$Animation_fade ani = (ActiconInReplyView$Animation_fade) findAnimation(0);
		if (ani != null) {
			return ani.GetAlpha();
		}
		return 0;
	}

	public int GetX() {
		ActiconInReplyView$Animation_move ani = (ActiconInReplyView$Animation_move) findAnimation(1);
		if (ani != null) {
			return ani.Getx();
		}
		return 0;
	}

	public int GetY() {
		ActiconInReplyView$Animation_move ani = (ActiconInReplyView$Animation_move) findAnimation(1);
		if (ani != null) {
			return ani.Gety();
		}
		return 0;
	}

	public boolean isDone() {
		for (int i = 0; i < this.items.size(); i++) {
			ActiconInReplyView$Animation anim = ((ActiconInReplyView$Ani_manager$ListItem) this.items.get(i))
					.GetAnimation();
			// DoAni also resets an expired animation's start time, so polling here has a side
			// effect; the loop returns true only when no animation is still running.
			if (anim.DoAni())
				return false;
		}
		return true;
	}

	private ActiconInReplyView$Animation findAnimation(int type) {
		for (int i = 0; i < this.items.size(); i++) {
			if (((ActiconInReplyView$Ani_manager$ListItem) this.items.get(i)).getType() == type)
				return ((ActiconInReplyView$Ani_manager$ListItem) this.items.get(i))
						.GetAnimation();
		}
		return null;
	}

}
