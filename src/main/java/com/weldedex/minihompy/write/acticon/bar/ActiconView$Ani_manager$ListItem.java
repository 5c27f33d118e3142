/*
 * Pairs an animation kind code with one animation bound to the owning manager's view, and the
 * manager finds items by that code.
 */
package com.weldedex.minihompy.write.acticon.bar;

public class ActiconView$Ani_manager$ListItem {
	final ActiconView$Ani_manager owner;

	ActiconView$Ani_manager$ListItem(ActiconView$Ani_manager ani_manager, int aniType) {
		owner = ani_manager;
		animation = null;
		this.type = aniType;
		
		// Code 0 builds a fade and code 1 builds a move; any other code leaves the animation null.
		switch(type){
			case 0:
				animation = new ActiconView$Animation_fade(owner.view);
				break;
			case 1:
				animation = new ActiconView$Animation_move(owner.view);
				break;
		}
	}
	
	private ActiconView$Animation animation;
	private int type;
	public int getType(){
		return type;
	}
	public ActiconView$Animation GetAnimation(){
		return animation;
	}
}
