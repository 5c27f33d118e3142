/*
 * Holds one fade and one move animation for a view and forwards start requests and per-frame
 * queries to them by kind code. Callers start an animation with startFade or startMove, then poll
 * GetAlpha, GetX or GetY while isDone is false. Each query recomputes its value from the current
 * clock.
 */
package com.weldedex.minihompy.write.acticon.bar;

import java.util.ArrayList;

public class ActiconView$Ani_manager 
{
		ArrayList<ActiconView$Ani_manager$ListItem> items;
		final ActiconView view;
		
	
		public ActiconView$Ani_manager(ActiconView owner){

			this.view = owner;
			items = new ArrayList<ActiconView$Ani_manager$ListItem>();
			
			// list 0 : alpha ani
			items.add(new ActiconView$Ani_manager$ListItem(this, 0));
			// list 1 : moving ani
			items.add(new ActiconView$Ani_manager$ListItem(this, 1));
		}

		void startFade(int aType,long duTime,long delay){

			// The cast holds because the constructor built the code 0 item as a fade; if no item
			// matches, the call does nothing.
			ActiconView$Animation_fade ani = (ActiconView$Animation_fade) findAnimation(0);

			if(ani!=null){
				ani.SetAniType(aType, duTime, delay);
			}
		}

		public int GetAlpha(){
			ActiconView$Animation_fade ani = (ActiconView$Animation_fade) findAnimation(0);
			if(ani!=null){
				return ani.GetAlpha();
			}else{
				return 0;
			}
		}

		void startMove(int aType, long duTime, long delay, int startX, int endX, int startY, int endY){
			ActiconView$Animation_move ani = (ActiconView$Animation_move) findAnimation(1);

			if(ani!=null){
				ani.SetAniType(aType, duTime, delay, startX, endX, startY, endY);
			}
		}

		public int GetX(){
			ActiconView$Animation_move ani = (ActiconView$Animation_move) findAnimation(1);
			if(ani!=null){
				return ani.Getx();
			}else{
				return 0;
			}
		}

		public int GetY(){
			ActiconView$Animation_move ani = (ActiconView$Animation_move) findAnimation(1);
			if(ani!=null){
				return ani.Gety();
			}else{
				return 0;
			}
		}

		/**
		 * Stops at the first animation still inside its delay plus duration, so later items are
		 * not polled then; each finished animation that is polled has its start time cleared by
		 * DoAni.
		 */
		public boolean isDone() {

			boolean isDone = true;
			for(int i=0;i<items.size();i++){
				if(items.get(i).GetAnimation().DoAni()){
					isDone = false;
					break;
				}
			}

			return isDone;
		}
		/**
		 * Returns the animation of the first item with a matching code, or null if none matches.
		 */
		private ActiconView$Animation findAnimation(int aType){
			ActiconView$Animation anim = null;
			for(int i=0;i<items.size();i++){
				if(items.get(i).getType() == aType){
					anim  = items.get(i).GetAnimation();
					break;
				}
			}

			return anim;
		}
	}
