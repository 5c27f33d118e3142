/*
 * Plays a short wobble on a view: it alternately grows and shrinks it with ever smaller swings
 * until it settles at normal size. All seven ScaleAnimations are built once in the constructor,
 * each lasting 50, and onAnimationEnd starts the next one in a fixed chain. The whole run takes
 * about 350. After the last stage the animation fields are cleared, so each instance plays its
 * chain once.
 */
package com.allerio.apps.popcorn.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 좋아요 버튼의 애니메이션 클래스
 */
public class LikeAnimation implements Animation.AnimationListener {

	private Animation scaleStage1;
	private Animation scaleStage2;
	private Animation scaleStage3;
	private Animation scaleStage4;
	private Animation shrinkStage1;
	private Animation shrinkStage2;
	private Animation shrinkStage3;
	private View targetView;

	public LikeAnimation(View target) {
		this.targetView = target;

		createAnimations();
	}

	public void startAnimation() {
		targetView.startAnimation(scaleStage1);
	}

	private void createAnimations() {
		// The pivot is fixed at construction with integer division, so a 101-pixel-wide view
		// pivots at 50, and a view not yet laid out pivots at 0.
		float px = targetView.getWidth()/2;
		float py = targetView.getHeight()/2;
		
		scaleStage1 = new ScaleAnimation(0.91f, 1.09f, 0.91f, 1.09f, px, py);
		scaleStage2 = new ScaleAnimation(0.94f, 1.06f, 0.94f, 1.06f, px, py);
		scaleStage3 = new ScaleAnimation(0.97f, 1.03f, 0.97f, 1.03f, px, py);
		scaleStage4 = new ScaleAnimation(1.00f, 1.00f, 1.00f, 1.00f, px, py);
		shrinkStage1 = new ScaleAnimation(1.09f, 0.94f, 1.09f, 0.94f, px, py);
		shrinkStage2 = new ScaleAnimation(1.06f, 0.97f, 1.06f, 0.97f, px, py);
		shrinkStage3 = new ScaleAnimation(1.03f, 1.00f, 1.03f, 1.00f, px, py);

		scaleStage1.setDuration(50);
		scaleStage2.setDuration(50);
		scaleStage3.setDuration(50);
		scaleStage4.setDuration(50);
		shrinkStage1.setDuration(50);
		shrinkStage2.setDuration(50);
		shrinkStage3.setDuration(50);

		scaleStage1.setAnimationListener(this);
		scaleStage2.setAnimationListener(this);
		scaleStage3.setAnimationListener(this);
		scaleStage4.setAnimationListener(this);
		shrinkStage1.setAnimationListener(this);
		shrinkStage2.setAnimationListener(this);
		shrinkStage3.setAnimationListener(this);
	}

	private void releaseAnimations() {
		scaleStage1 = null;
		scaleStage2 = null;
		scaleStage3 = null;
		scaleStage4 = null;
		shrinkStage1 = null;
		shrinkStage2 = null;
		shrinkStage3 = null;
	}

	@Override
    public void onAnimationStart(Animation animation) {
		
    }

	/**
	 * The chain is scaleStage1, shrinkStage1, scaleStage2, shrinkStage2, scaleStage3,
	 * shrinkStage3, then scaleStage4. Each shrink starts at the size where the previous grow
	 * ended, for example 1.09 to 0.94 and then 0.94 to 1.06.
	 */
	@Override
    public void onAnimationEnd(Animation animation) {
		if(animation.equals(scaleStage1)) {
			targetView.startAnimation(shrinkStage1);
		} else if(animation.equals(shrinkStage1)) {
			targetView.startAnimation(scaleStage2);
		} else if(animation.equals(scaleStage2)) {
			targetView.startAnimation(shrinkStage2);
		} else if(animation.equals(shrinkStage2)) {
			targetView.startAnimation(scaleStage3);
		} else if(animation.equals(scaleStage3)) {
			targetView.startAnimation(shrinkStage3);
		} else if(animation.equals(shrinkStage3)) {
			targetView.startAnimation(scaleStage4);
			// Once the fields are cleared, the end of scaleStage4 matches no branch, which stops
			// the chain.
			releaseAnimations();
		}
    }

	@Override
    public void onAnimationRepeat(Animation animation) {
		
    }
}
