/*
 * Pairs a numeric type code with the animation built for it, so the manager can look animations up
 * by type; code 0 builds a fade and code 1 builds a move.
 */
package com.weldedex.minihompy.write.acticon.bar;

	public class ActiconInReplyView$Ani_manager$ListItem { 
		private int type;
		private ActiconInReplyView$Animation animation;
		final ActiconInReplyView$Ani_manager e;

		ActiconInReplyView$Ani_manager$ListItem(ActiconInReplyView$Ani_manager manger, int typeIn) {
			this.e = manger;
			this.animation = null;
			this.type = typeIn;
			// Any other code leaves the animation null.
			switch (this.type) {
			case 0:
				this.animation = new ActiconInReplyView$Animation_fade(
						manger.view);
				break;
			case 1:
				this.animation = new ActiconInReplyView$Animation_move(
						manger.view);
			}
		}

		public int getType() {
			return this.type;
		}

		public ActiconInReplyView$Animation GetAnimation() {
			return this.animation;
		}
	}
