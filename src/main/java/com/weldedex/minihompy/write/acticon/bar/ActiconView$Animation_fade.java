/*
 * Turns the base animation's progress into an alpha from 0 to 255, rising for kind 0 and falling
 * for kind 1.
 */
package com.weldedex.minihompy.write.acticon.bar;

public class ActiconView$Animation_fade extends ActiconView$Animation 
{
		final ActiconView view;
		public ActiconView$Animation_fade(ActiconView owner) {
			super(owner);
			this.view = owner;
		}

		public void Animation_fade(){

		}

		public int GetAlpha(){
			int alpha = 0;// show
			/* 0 : show
			 * 1 : hide
			 */

			switch(GetAniType()){
			case 0:
				// At rate 0.5 this gives (int)127.5 = 127, and it stays at 255 after the animation
				// ends.
				alpha = (int)(GetPlayRate() * 255f);
				break;
			case 1:
				alpha = (int)(255 - GetPlayRate()*255f);
				break;
			}

			return alpha;
		}
	}
